package uk.co.cytato.crush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.cytato.crush.model.Crush;
import uk.co.cytato.crush.sqlite.MySqliteHelper;

/** What the tests share: seeding crushes, the photo pick, and reading the Snackbar shown. */
final class CrushTestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static MySqliteHelper db() {
        return new MySqliteHelper(context());
    }

    /** Stores a crush with every rating set to the given value and returns its id. */
    static String addCrush(String name, int rating) {
        db().addCrush(new Crush(name, 30, rating, rating, rating, rating, rating, rating, rating), "user-1");
        for (Crush crush : db().getAllCrushes()) {
            if (crush.getName().equals(name)) {
                return crush.getId();
            }
        }
        throw new AssertionError(name + " was not stored");
    }

    /** Starts a screen as Android does, from its Intent with the "crushId" extra. */
    static <T extends Activity> T open(Class<T> screen, String crushId) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("crushId", crushId))
                .setup().get();
    }

    /** The text of the Snackbar on screen, once the main looper has shown it. */
    static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Image ids the media store gives no path for: a cloud item's path is null; the other has no cursor. */
    static final int CLOUD_PHOTO = -1, UNANSWERED_PHOTO = -2;

    static String photoPath(int imageId) {
        return "/sdcard/DCIM/photo_" + imageId + ".jpg";
    }

    /** Taps the screen's image button and answers the pick with the media store image imageId. */
    static void pickPhoto(Activity activity, int imageId) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.profile_add_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Answers as a device's media store does: the DATA column holds the image file's path. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            int imageId = Integer.parseInt(uri.getLastPathSegment());
            if (imageId == UNANSWERED_PHOTO) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{imageId == CLOUD_PHOTO ? null : photoPath(imageId)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
