package company.chat.coquettish.android.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import company.chat.coquettish.android.view.activity.BaseActivity;
import company.chat.coquettish.android.view.activity.MainActivity;

/**
 * Starts the avatar sources and the crop for MainActivity, with the request codes that its
 * onActivityResult dispatches on.
 */
public class ChoiceHandler {

    private static final int TAKE_PICTURE_NEW = 64410;

    private static final int TAKE_PICTURE_OLD = 64411;

    private static final int TAKE_PICTURE_CROP = 64412;

    /**
     * 0 picks an image from the gallery; 1 takes a photo into activity.imageFile. Other values do
     * nothing.
     */
    public static void handleChoice(MainActivity activity, int which) {
        switch (which) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, TAKE_PICTURE_NEW);
                break;
            }
            case 1: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.imageFile));
                activity.startActivityForResult(intent, TAKE_PICTURE_OLD);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Crops source to a square written to output. The result goes to the screen in
     * BaseActivity.currentInstance, the most recently resumed one.
     */
    public static void startCrop(Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        BaseActivity.currentInstance.startActivityForResult(intent, TAKE_PICTURE_CROP);
    }
}
