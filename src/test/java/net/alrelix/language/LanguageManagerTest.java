/*
 * Tests LanguageManager, which loads each language file of a folder and switches the current
 * language by its langName.
 */
package net.alrelix.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import net.alrelix.util.FileOrPath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageManagerTest {

    @TempDir
    Path dir;

    /**
     * A language file holds langPrefix, langName and translations of name and translation; values
     * go in unescaped, so they must not contain quotes.
     */
    private void write(String file, String name, String prefix, String greeting) throws Exception {
        Files.writeString(dir.resolve(file), "{\"langPrefix\": \"" + prefix + "\", \"langName\": \"" + name + "\", \"translations\": ["
                + "{\"name\": \"greeting\", \"translation\": \"" + greeting + "\"}]}");
    }

    @Test
    void loadsEveryLanguageFileOfTheFolder() throws Exception {
        write("en.json", "English", "en", "Hello");
        write("de.json", "Deutsch", "de", "Hallo");
        // A file that is not JSON sits in the folder and must not stop the others loading.
        Files.writeString(dir.resolve("notes.txt"), "not json");

        // The current language is chosen by langName, not by prefix or file name.
        LanguageManager languages = new LanguageManager(new FileOrPath(dir.toFile()), "English");

        assertEquals("Hello", languages.cur().get("greeting"));
        assertEquals("de", languages.get("Deutsch").getPrefix());
        languages.setCurrentLanguage("Deutsch");
        assertEquals("Hallo", languages.cur().get("greeting"));
    }

    @Test
    void aMissingFolderAFileOrAnInvalidFileIsRefused() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> new LanguageManager(new FileOrPath(dir.resolve("missing").toString()), "English"));
        write("en.json", "English", "en", "Hello");
        assertThrows(IllegalArgumentException.class, () -> new LanguageManager(new FileOrPath(dir.resolve("en.json").toString()), "English"));
        // A .json file without langPrefix or translations makes the whole folder fail.
        Files.writeString(dir.resolve("bad.json"), "{\"langName\": \"Nothing\"}");
        assertThrows(IllegalArgumentException.class, () -> new LanguageManager(new FileOrPath(dir.toFile()), "English"));
    }
}
