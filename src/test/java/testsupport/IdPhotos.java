package testsupport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.RuntimeEnvironment;

import cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.result.IdPhotoResultActivity;

/** ID photos a test makes, and the bundle the result screen is started with. */
public final class IdPhotos {

    private IdPhotos() {
    }

    /** A JPEG of one colour, in the app's files folder. */
    public static String photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /** Width and height of an image file. */
    public static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The result screen's extras: the photos with their background colours, the one-inch spec. */
    public static Bundle resultBundle(String... pathsAndColors) {
        JsonArray photos = new JsonArray();
        for (int i = 0; i < pathsAndColors.length; i += 2) {
            JsonObject photo = new JsonObject();
            photo.addProperty("path", pathsAndColors[i]);
            photo.addProperty("color", pathsAndColors[i + 1]);
            photos.add(photo);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(IdPhotoResultActivity.CUR_INDEX_KEY, 0);
        bundle.putString(IdPhotoResultActivity.IDS_KEY, photos.toString());
        bundle.putString(IdPhotoResultActivity.SIZE_KEY, "{\"code_id\":1,\"title\":\"一寸\",\"print_size\":\"25*35mm\","
                + "\"pixel_size\":\"295*413\",\"file_size\":\"\",\"resolution\":\"300dpi\"}");
        return bundle;
    }
}
