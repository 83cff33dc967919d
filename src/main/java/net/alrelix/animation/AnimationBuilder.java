package net.alrelix.animation;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.alrelix.resource.image.SpriteImage;
import net.alrelix.util.FileOrPath;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds {@link Animation}s from a sprite sheet and its texture-packer atlas.
 */
public class AnimationBuilder {

    /**
     * Reads the frames of a texture-packer text atlas, in file order.<br>
     * Each frame is a name line followed by indented "xy: x, y", "size: w, h" and optionally "offset: x, y" lines.
     *
     * @param atlas the .atlas file
     * @return the frames as JSONObjects (name, x, y, width, height, xOffset, yOffset)
     */
    public static JSONArray buildFramesJSONFromAtlas(FileOrPath atlas) {
        List<JSONObject> found = new ArrayList<>();
        JSONObject frame = null;
        try {
            for (String line : Files.readAllLines(atlas.getAlwaysFile().toPath())) {
                if (line.isBlank()) {
                    continue;
                }
                if (!Character.isWhitespace(line.charAt(0))) {
                    // a header line (key: value, or the sheet's file name) or the name line of a frame
                    frame = line.contains(":") ? null : new JSONObject().put("name", line.trim()).put("xOffset", 0).put("yOffset", 0);
                    if (frame != null) {
                        found.add(frame);
                    }
                    continue;
                }
                if (frame == null || !line.contains(":")) {
                    continue;
                }
                String key = line.substring(0, line.indexOf(':')).trim();
                String[] values = line.substring(line.indexOf(':') + 1).split(",");
                switch (key) {
                    case "xy" -> frame.put("x", Integer.parseInt(values[0].trim())).put("y", Integer.parseInt(values[1].trim()));
                    case "size" -> frame.put("width", Integer.parseInt(values[0].trim())).put("height", Integer.parseInt(values[1].trim()));
                    case "offset" -> frame.put("xOffset", Integer.parseInt(values[0].trim())).put("yOffset", Integer.parseInt(values[1].trim()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONArray frames = new JSONArray();
        for (JSONObject f : found) {
            if (f.has("x") && f.has("width")) {
                frames.put(f);
            }
        }
        return frames;
    }

    /**
     * Cuts each frame out of the sheet.
     *
     * @param sheet  the sprite sheet
     * @param frames the frames, as built by {@link #buildFramesJSONFromAtlas(FileOrPath)}
     * @param loop   start over after the last frame (or hold it)
     * @return the animation
     */
    public static Animation buildAnimation(SpriteImage sheet, JSONArray frames, boolean loop) {
        List<SpriteImage> images = new ArrayList<>();
        for (int i = 0; i < frames.length(); i++) {
            JSONObject frame = frames.getJSONObject(i);
            BufferedImage image = sheet.getImage().getSubimage(frame.getInt("x"), frame.getInt("y"), frame.getInt("width"), frame.getInt("height"));
            images.add(new SpriteImage(image, frame.getInt("xOffset"), frame.getInt("yOffset")));
        }
        return new Animation(images, loop);
    }

}
