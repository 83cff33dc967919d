/*
 * Builds and owns one world: its options, resource manager, tick thread, physics engine, two
 * cameras and renderer, plus the objects placed in it. The constructor also publishes the world as
 * Std.world, which UIElement reads to reach the render frame. Objects are tracked twice, by name
 * in a map and in insertion order in a list. addWorldObject and removeWorldObject update both
 * collections together. run starts the tick thread, enables rendering and then runs physics, in
 * that order.
 */
package net.alrelix.world;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

import net.alrelix.Std;
import net.alrelix.exception.NotAllowedException;
import net.alrelix.resource.ResourceManager;
import net.alrelix.resource.image.SpriteImage;
import net.alrelix.util.EntryValue;
import net.alrelix.util.ObjectValue;
import net.alrelix.util.Options;
import net.alrelix.world.object.ImageWorldObject;
import net.alrelix.world.object.WorldObject;
import net.alrelix.world.physics.PhysicsEngine;
import net.alrelix.world.render.Render;
import net.alrelix.world.tick.WorldThread;

public class World
{
    private Options options;
    private Render render;
    private ResourceManager resourceManager;
    private boolean running;
    private WorldThread worldThread;
    private PhysicsEngine physicsEngine;

    /**
     * The map gives lookup by name, while the list below keeps insertion order for iteration.
     */
    private final HashMap<String, WorldObject> worldObjects = new HashMap<>();
    private final List<WorldObject> objects = new ArrayList<>();

    /**
     * Two independent cameras, one for UI and one for the world; either can be replaced through
     * its setter.
     */
    private Camera uiCamera, worldCamera;

    @Deprecated
    public World(Options options, int ticksPerSecond) throws NotAllowedException
    {
        this.options = options;
        // Std.world is set before any subsystem is built, so it already refers to this world while
        // their constructors run.
        Std.world = this;
        resourceManager = new ResourceManager();
        worldThread = new WorldThread(this, ticksPerSecond);
        physicsEngine = new PhysicsEngine(this);
        uiCamera = new Camera();
        worldCamera = new Camera();
        // Render is constructed last, once every other field of this world is set.
        render = new Render(this);
    }

    public World addWorldObject(String name, WorldObject object)
    {
        // Reusing a name replaces the map entry, while the list still gains the new object
        // alongside the earlier one.
        worldObjects.put(name, object);
        objects.add(object);
        return this;
    }

    public World removeWorldObject(String name)
    {
        // The object is looked up in the map before its entry is dropped, because the list removal
        // needs it; for an unknown name the lookup yields null.
        objects.remove(worldObjects.get(name));
        worldObjects.remove(name);
        return this;
    }

    /**
     * Both factories only construct an object bound to this world's physics engine; it is not
     * placed in the world until addWorldObject is called.
     */
    public WorldObject createObject(int x, int y, int width, int height) { return new WorldObject(physicsEngine, x, y, width, height); }
    public ImageWorldObject createImageObject(SpriteImage image, int x, int y, int width, int height) { return new ImageWorldObject(physicsEngine, x, y, width, height, image); }

    public void run()
    {
        // running is set first, so isRunning already reports true once the tick thread starts.
        running = true;
        worldThread.start();
        render.enable();
        physicsEngine.run();
    }

    public Render getRender() { return render; }
    public Options getOptions() { return options; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public boolean isRunning() { return running; }
    public WorldThread getWorldThread() { return worldThread; }
    public Camera getUICamera() { return uiCamera; }
    public Camera getWorldCamera() { return worldCamera; }
    public PhysicsEngine getPhysicsEngine() { return physicsEngine; }
    /**
     * Both getters return the live collections; changing them directly skips the add and remove
     * methods that update both together.
     */
    public List<WorldObject> getObjects() { return objects; }
    public HashMap<String, WorldObject> getWorldObjects() { return worldObjects; }

    public void setUICamera(Camera uiCamera) { this.uiCamera = uiCamera; }
    public void setWorldCamera(Camera worldCamera) { this.worldCamera = worldCamera; }

    /**
     * Builds a fresh Options with ten defaults: a 1280 by 720 window titled Demo that exits the
     * application on close, and FPS, TPS and memory displays, each enabled and drawn in black.
     */
    public static Options getDefaultOptions()
    {
        return new Options()
                .addOption(new EntryValue("window_width", new ObjectValue(1280)))
                .addOption(new EntryValue("window_height", new ObjectValue(720)))
                .addOption(new EntryValue("window_title", new ObjectValue("Demo")))
                .addOption(new EntryValue("window_close_operation", new ObjectValue(JFrame.EXIT_ON_CLOSE)))

                .addOption(new EntryValue("render_fps_display", new ObjectValue(true)))
                .addOption(new EntryValue("render_fps_display_color", new ObjectValue(Color.black)))

                .addOption(new EntryValue("render_tps_display", new ObjectValue(true)))
                .addOption(new EntryValue("render_tps_display_color", new ObjectValue(Color.black)))

                .addOption(new EntryValue("render_mem_display", new ObjectValue(true)))
                .addOption(new EntryValue("render_mem_display_color", new ObjectValue(Color.black)));
    }
}
