/*
 * Hands Fresco's image pipeline a memory-cache configuration fixed at construction; get delegates
 * to getMemoryCacheParams, which returns the stored object.
 */
package company.chat.coquettish.android.view.activity;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private final MyApplication application;
    private final MemoryCacheParams memoryCacheParams;

    /**
     * Neither argument is checked, so a null params object would be handed out as it is by every
     * get call.
     */
    MemoryCacheParamsSupplier(MyApplication application, MemoryCacheParams memoryCacheParams) {
        this.application = application;
        this.memoryCacheParams = memoryCacheParams;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        return memoryCacheParams;
    }

    /**
     * Always returns the same object given to the constructor; nothing new is built per call.
     */
    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }
}
