/*
 * Checks the resource providers that one ResourceManager hands out by key. The providers used are
 * "imgs", "btnStyles" and "anims". Each test first writes a small PNG to a temporary folder and
 * loads it through "imgs". That image is then passed to the button-style or animation provider.
 * Each provider is called through the untyped buildResource, so every result is cast to its
 * expected type.
 */
package net.alrelix.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.alrelix.animation.Animation;
import net.alrelix.resource.button.ButtonStyle;
import net.alrelix.resource.image.SpriteImage;
import net.alrelix.util.FileOrPath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceManagerTest {

    /**
     * JUnit makes a new temporary folder for each test and removes it afterwards. Every sheet.png
     * and atlas a test writes goes there.
     */
    @TempDir
    Path dir;

    private final ResourceManager resources = new ResourceManager();

    /**
     * Files that are not images, and files that do not exist, still come back as a SpriteImage;
     * only its getImage is null, as the first test shows.
     */
    private SpriteImage image(String path) {
        return (SpriteImage) resources.getResourceProvider("imgs").buildResource(path);
    }

    /** A 3x1 sheet: red, green and blue pixels. */
    private String writeSheet() throws Exception {
        // Each pixel has its own colour, so a test can tell from a frame's pixel which part of the
        // sheet it was cut from: x 0 is red, x 1 green, x 2 blue.
        BufferedImage sheet = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
        sheet.setRGB(0, 0, Color.red.getRGB());
        sheet.setRGB(1, 0, Color.green.getRGB());
        sheet.setRGB(2, 0, Color.blue.getRGB());
        File file = dir.resolve("sheet.png").toFile();
        ImageIO.write(sheet, "png", file);
        // Every call overwrites the same sheet.png and returns the same path, so calling it
        // several times in one test is harmless.
        return file.getPath();
    }

    @Test
    void imgsLoadsImagesAndGivesNoImageForAWrongExtensionOrAMissingFile() throws Exception {
        SpriteImage sheet = image(writeSheet());
        assertEquals(3, sheet.getImage().getWidth());
        assertEquals(Color.green.getRGB(), sheet.getImage().getRGB(1, 0));

        Files.writeString(dir.resolve("note.txt"), "no image");
        // Neither a text file nor a missing file throws; both give a SpriteImage with no image.
        assertNull(image(dir.resolve("note.txt").toString()).getImage());
        assertNull(image(dir.resolve("missing.png").toString()).getImage());
    }

    @Test
    void btnStylesStartsWithTheNormalImage() throws Exception {
        SpriteImage normal = image(writeSheet());
        ButtonStyle style = (ButtonStyle) resources.getResourceProvider("btnStyles").buildResource(normal, image(writeSheet()), image(writeSheet()));
        // assertSame shows the style keeps the very normal image passed as the first argument, not
        // a copy.
        assertSame(normal, style.getCurrentImage());
    }

    @Test
    void animsCutsTheAtlasFramesAndStepsThroughThem() throws Exception {
        SpriteImage sheet = image(writeSheet());
        Path atlas = dir.resolve("sheet.atlas");
        // The page lines name sheet.png at 3 by 1. Then come two 1 by 1 regions: blue at x 2 with
        // offset 4, 5, and red at x 0 with no offset line. Blue is listed first, and the frames
        // follow that listing order.
        Files.writeString(atlas, String.join("\n", "", "sheet.png", "size: 3, 1", "format: RGBA8888", "filter: Nearest,Nearest", "repeat: none",
                "blue", "  rotate: false", "  xy: 2, 0", "  size: 1, 1", "  orig: 1, 1", "  offset: 4, 5", "  index: -1",
                "red", "  rotate: false", "  xy: 0, 0", "  size: 1, 1", "  index: -1", ""));

        // true makes it loop. Each getCurrentImage call moves on a frame: blue, then red, then the
        // same blue instance again, so the frames are cut once and reused.
        Animation looping = (Animation) resources.getResourceProvider("anims").buildResource(sheet, new FileOrPath(atlas.toString()), true);
        SpriteImage first = looping.getCurrentImage();
        assertEquals(Color.blue.getRGB(), first.getImage().getRGB(0, 0));
        assertEquals(4, first.getXOffset());
        assertEquals(5, first.getYOffset());
        SpriteImage second = looping.getCurrentImage();
        assertEquals(Color.red.getRGB(), second.getImage().getRGB(0, 0));
        // Red had no offset line, so its x offset is 0.
        assertEquals(0, second.getXOffset());
        assertSame(first, looping.getCurrentImage());

        // The same atlas given as a File instead of a String. With false, the animation stops at
        // red after two calls and keeps returning it.
        Animation once = (Animation) resources.getResourceProvider("anims").buildResource(sheet, new FileOrPath(atlas.toFile()), false);
        once.getCurrentImage();
        SpriteImage last = once.getCurrentImage();
        assertSame(last, once.getCurrentImage());
        assertSame(last, once.getCurrentImage());
    }
}
