package net.alrelix.language;

import java.util.HashMap;

/**
 * A class with all translations for the specified language.
 */
public class Language {
    /**
     * name is the key LanguageManager looks languages up by; prefix is the short code such as
     * "en".
     */
    private final String name, prefix;
    private final HashMap<String, String> translations;

    /**
     * create a new Language (but don't do this yourself, the {@link LanguageManager} will do that for you)
     * @param name name of this language (for example: English, Deutsch, etc. (UI-Usage))
     * @param prefix a prefix (for example: en, de, etc.)
     * @param translations the translations
     */
    public Language(String name, String prefix, HashMap<String, String> translations) {
        this.name = name;
        this.prefix = prefix;
        // The map is kept as given, and getTranslations returns this same map, so changes to it
        // change get().
        this.translations = translations;
    }

    /**
     * gets the translation of the given key (for example: "global.ban.legal")
     * @param name the name of the translation
     * @return the translation of this key
     */
    public String get(String name) {
        // Returns null for a key this language does not define.
        return this.translations.get(name);
    }

    /**
     * @return the name of the language
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the prefix of the language
     */
    public String getPrefix() {
        return this.prefix;
    }

    /**
     * @return the translations-Instance
     */
    public HashMap<String, String> getTranslations() {
        return this.translations;
    }
}
