package company.chat.coquettish.android.view.activity;

class ImageRequestSupplier implements com.facebook.common.internal.Supplier<com.facebook.imagepipeline.cache.MemoryCacheParams> {

    private final MyApplication application;
    private final com.facebook.imagepipeline.cache.MemoryCacheParams imageRequest;

    ImageRequestSupplier(MyApplication application, com.facebook.imagepipeline.cache.MemoryCacheParams imageRequest) {
        this.application = application;
        this.imageRequest = imageRequest;
    }

    public com.facebook.imagepipeline.cache.MemoryCacheParams getImageRequest() {
        return imageRequest;
    }

    /**
     * Always returns the same object given to the constructor; nothing new is built per call.
     */
    @Override
    public com.facebook.imagepipeline.cache.MemoryCacheParams get() {
        return getImageRequest();
    }
}
