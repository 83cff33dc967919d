/*
 * Keeps a map of ResourceProvider instances by string key and registers three at construction:
 * sprite images loaded from disk, animations built from a sprite and an atlas, and button styles
 * built from three sprites. Callers fetch a provider by key and call buildResource with that
 * provider's positional arguments.
 */
package net.alrelix.resource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

import net.alrelix.animation.AnimationBuilder;
import net.alrelix.resource.button.ButtonStyle;
import net.alrelix.resource.image.SpriteImage;
import net.alrelix.resource.provider.ResourceProvider;
import net.alrelix.util.FileOrPath;
import net.alrelix.util.Util;

public class ResourceManager {

    private final HashMap<String, ResourceProvider<?>> resourceProviders = new HashMap<>();

    public ResourceManager() {

        // Argument layouts: "imgs" takes a path, plus x and y offsets when more than two args are
        // given. "anims" takes a SpriteImage, a FileOrPath atlas and a boolean. "btnStyles" takes
        // three SpriteImages.
        registerProviders(new String[]{ "imgs", "anims", "btnStyles" },
                new ResourceProvider<>(args -> {
                    // With exactly two args the second is ignored and both offsets are 0; offsets
                    // are used only when there are three or more.
                    if (args.length > 2) {
                        return new SpriteImage(loadImage((String) args[0]), (int) args[1], (int) args[2]);
                    }
                    return new SpriteImage(loadImage((String) args[0]), 0, 0);
                }),
                new ResourceProvider<>(args -> AnimationBuilder.buildAnimation((SpriteImage) args[0], AnimationBuilder.buildFramesJSONFromAtlas((FileOrPath) args[1]), (boolean) args[2])),
                new ResourceProvider<ButtonStyle>(args -> new ButtonStyle((SpriteImage) args[0], (SpriteImage) args[1], (SpriteImage) args[2]))
        );
    }

    /**
     * put replaces any provider already stored under the same key.
     */
    public ResourceManager registerProvider(String key, ResourceProvider<?> resourceProvider) {
        resourceProviders.put(key, resourceProvider);
        return this;
    }

    /**
     * Keys and providers are paired by index. Extra providers are ignored, and fewer providers
     * than keys throws ArrayIndexOutOfBoundsException partway through, after the earlier pairs are
     * stored.
     */
    public ResourceManager registerProviders(String[] keys, ResourceProvider<?>... providers) {
        for (int i = 0; i < keys.length; i++) {
            resourceProviders.put(keys[i], providers[i]);
        }
        return this;
    }

    /**
     * The cast is unchecked, so a wrong R shows up only later as a ClassCastException where a
     * built resource is used. An unknown key returns null.
     */
    @SuppressWarnings("unchecked")
    public <R> ResourceProvider<R> getResourceProvider(String key) {
        return (ResourceProvider<R>) resourceProviders.get(key);
    }

    public HashMap<String, ResourceProvider<?>> getResourceProviders() {return resourceProviders;}

    /**
     * Returns null when the extension is not an image type, the file is missing, reading fails, or
     * ImageIO finds no reader. The SpriteImage then wraps a null image.
     */
    private BufferedImage loadImage(String path) {
        try {
            if (!Util.validExtension(path, Util.getFileExtensions("image"))) {
                return null;
            }
            if (!Util.fileExists(path)) {
                return null;
            }
            return ImageIO.read(new File(path));
        } catch (Exception e) {e.printStackTrace();return null;}
    }
}
