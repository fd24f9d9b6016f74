/*
 * Typed access to the SharedPrefs preference file. Each getter returns a field object bound to a
 * key and a default copied from the SharedPrefs interface, and edit() returns an editor whose
 * same-named methods set values. Keys are the method names themselves, so reader and editor must
 * use identical strings, e.g. "getToken", for a written value to be read back. Values written
 * through the editor are saved once its apply() is called, and the defaults here mirror the
 * annotations in SharedPrefs.
 */
package ua.com.weltalia.hi;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SharedPrefs_
    extends SharedPreferencesHelper
{


    /**
     * Opens the private file named "SharedPrefs", so every instance built from any Context of the
     * app reads the same data.
     */
    public SharedPrefs_(Context context) {
        super(context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Each call wraps the same SharedPreferences in a new editor, so edits chained on it are saved
     * together.
     */
    public SharedPrefsEditor_ edit() {
        return new SharedPrefsEditor_(getSharedPreferences());
    }

    public StringPrefField getToken() {
        // Returns the stored string for key getToken, or the default when the key was never
        // written.
        return stringField("getToken", "DEADBEEF");
    }

    public StringPrefField getDeviceKey() {
        return stringField("getDeviceKey", "DEADBEEF");
    }

    public LongPrefField getUserId() {
        // Long field that returns -1 when no user id has been stored.
        return longField("getUserId", -1);
    }

    public StringPrefField getAvatar() {
        return stringField("getAvatar", "DEADBEEF");
    }

    public StringPrefField getBackground() {
        return stringField("getBackground", "DEADBEEF");
    }

    public StringPrefField getName() {
        return stringField("getName", "DEADBEEF");
    }

    public StringPrefField getSurname() {
        return stringField("getSurname", "");
    }

    public StringPrefField getLanguage() {
        return stringField("getLanguage", "");
    }

    public BooleanPrefField getHints() {
        return booleanField("getHints", true);
    }

    public BooleanPrefField isLoggedIn() {
        return booleanField("isLoggedIn", false);
    }

    public StringPrefField getOriginalAvatar() {
        return stringField("getOriginalAvatar", "DEADBEEF");
    }

    /**
     * Editor whose methods return fields that set a value and hand back this editor, allowing
     * chained calls such as edit().getToken().put(t).apply().
     */
    public static final class SharedPrefsEditor_
        extends EditorHelper<SharedPrefsEditor_>
    {


        /**
         * Package-private, so editors come only from SharedPrefs_.edit().
         */
        SharedPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<SharedPrefsEditor_> getToken() {
            return stringField("getToken");
        }

        public StringPrefEditorField<SharedPrefsEditor_> getDeviceKey() {
            return stringField("getDeviceKey");
        }

        public LongPrefEditorField<SharedPrefsEditor_> getUserId() {
            return longField("getUserId");
        }

        public StringPrefEditorField<SharedPrefsEditor_> getAvatar() {
            return stringField("getAvatar");
        }

        public StringPrefEditorField<SharedPrefsEditor_> getBackground() {
            return stringField("getBackground");
        }

        public StringPrefEditorField<SharedPrefsEditor_> getName() {
            return stringField("getName");
        }

        public StringPrefEditorField<SharedPrefsEditor_> getSurname() {
            return stringField("getSurname");
        }

        public StringPrefEditorField<SharedPrefsEditor_> getLanguage() {
            return stringField("getLanguage");
        }

        public BooleanPrefEditorField<SharedPrefsEditor_> getHints() {
            return booleanField("getHints");
        }

        public BooleanPrefEditorField<SharedPrefsEditor_> isLoggedIn() {
            return booleanField("isLoggedIn");
        }

        /**
         * Key must stay in step with the reader's getOriginalAvatar key.
         */
        public StringPrefEditorField<SharedPrefsEditor_> getOriginalAvatar() {
            return stringField("getOriginalAvatar");
        }

    }

}
