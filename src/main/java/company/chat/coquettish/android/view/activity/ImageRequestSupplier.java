package company.chat.coquettish.android.view.activity;

class ImageRequestSupplier implements com.facebook.common.e.m {

    private final MyApplication application;
    private final com.facebook.imagepipeline.c.ac imageRequest;

    ImageRequestSupplier(MyApplication application, com.facebook.imagepipeline.c.ac imageRequest) {
        this.application = application;
        this.imageRequest = imageRequest;
    }

    public com.facebook.imagepipeline.c.ac getImageRequest() {
        return imageRequest;
    }

    /**
     * Always returns the same object given to the constructor; nothing new is built per call.
     */
    @Override
    public Object b() {
        return getImageRequest();
    }
}
