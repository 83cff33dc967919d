package net.alrelix.language;

import java.io.File;
import java.util.HashMap;

import net.alrelix.util.FileOrPath;
import net.alrelix.util.Util;

import org.json.JSONObject;

/**
 * Let you use a smart translation-pack for google like translations. <br>
 * Every language is saved in a file in a specific folder (for example: "Languages/file.json").<br><br>
 *
 * The format of a language.json file looks like this:<pre>{@code {
 *     "langPrefix": "en",
 *     "langName": "English",
 *     "translations": [
 *         {
 *             "name": "prefix.onePlayer",
 *             "translation": "Hey, %s joined the Server!"
 *         }
 *     ]
 * }}</pre>
 */
public class LanguageManager {
    private final FileOrPath langsFolder;
    private final HashMap<String, Language> langs = new HashMap<>();
    /**
     * Holds a "langName" value, not a prefix. cur() looks it up directly.
     */
    private String cur;

    /**
     * creates a new LanguageManager<br>
     * Warning: Only files with the json suffix will be detected.
     * @param langsFolder a {@link FileOrPath} to the Languages-Folder
     * @param defaultLang the name of the default language (as given in "langName")
     */
    public LanguageManager(FileOrPath langsFolder, String defaultLang) {
        this.langsFolder = langsFolder;
        // defaultLang is not checked against the loaded names. If it matches none, cur() returns
        // null.
        reload();
        this.cur = defaultLang;
    }

    /**
     * creates a new LanguageManager<br>
     * Warning: Only files with the json suffix will be detected.
     * @param langsFolder a {@link FileOrPath} to the Languages-Folder
     */
    @Deprecated
    public LanguageManager(FileOrPath langsFolder) {
        this.langsFolder = langsFolder;
        reload();
        // Picks the first key in HashMap order, so which language is chosen is unspecified. A
        // folder with no language files throws here.
        this.cur = (String) this.langs.keySet().toArray()[0];
    }

    /**
     * reloads the translations
     */
    public void reload() {
        // The folder must exist and be a directory, otherwise IllegalArgumentException.
        if (!this.langsFolder.getAlwaysFile().exists())
            throw new IllegalArgumentException("The Language folder doesn't exist!");
        if (!this.langsFolder.getAlwaysFile().isDirectory())
            throw new IllegalArgumentException("The Language folder is a file!");

        // Cleared first, so a bad file that throws partway through leaves only the languages read
        // before it.
        this.langs.clear();

        for (File file : this.langsFolder.getAlwaysFile().listFiles()) {
            // Files without a json extension are skipped silently.
            if (Util.validExtension(file.getPath(), "json")) {
                JSONObject obj = Util.readFileToJSON(file);

                if (langObj(obj)) {
                    HashMap<String, String> translations = new HashMap<>();
                    for (Object o : obj.getJSONArray("translations")) {
                        JSONObject object = new JSONObject(o.toString());
                        // A duplicate "name" within one file keeps its last translation.
                        translations.put(object.getString("name"), object.getString("translation"));
                    }
                    // Keyed by langName. Two files with the same langName keep whichever listFiles
                    // returns last, and that order is unspecified.
                    this.langs.put(obj.getString("langName"), new Language(obj.getString("langName"), obj.getString("langPrefix"), translations));
                } else
                    throw new IllegalArgumentException("File is not a valid language file! (for example: look line 21-32)");
            }
        }
    }

    /**
     * @return the current language
     */
    public Language cur() {
        return this.langs.get(this.cur);
    }

    /**
     * gets the language by its name (for example English, Deutsch, etc.)
     * @param name language name
     * @return the language
     */
    public Language get(String name) {
        return this.langs.get(name);
    }

    private boolean langObj(JSONObject obj) {
        return obj.has("langName") && obj.has("langPrefix") && obj.has("translations");
    }

    /**
     * @return the languages folder file
     */
    public FileOrPath getLangsFolder() {
        return this.langsFolder;
    }

    /**
     * sets the currentLanguage
     * @param prefix the name of that language (as given in "langName")
     */
    public void setCurrentLanguage(String prefix) {
        // The value must match a "langName", not a "langPrefix", or cur() returns null.
        this.cur = prefix;
    }
}
