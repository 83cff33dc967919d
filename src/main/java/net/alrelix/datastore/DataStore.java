package net.alrelix.datastore;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import net.alrelix.Std;
import net.alrelix.network.channel.CIL;
import net.alrelix.network.channel.ChannelInfo;
import net.alrelix.network.channel.SCIL;
import net.alrelix.network.client.Client;
import net.alrelix.network.packet.BooleanPacket;
import net.alrelix.network.packet.JSONPacket;
import net.alrelix.network.packet.Packet;
import net.alrelix.network.server.ClientConnection;
import net.alrelix.network.server.Server;
import net.alrelix.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is an easy way to use the power of datastores.
 * DataStore can easy be use between the client and the server. <br>
 * You wand to get an key on the client?<br>
 * always uses {@link #getAsync(String)}
 * <br><br>
 * You wand to save an key and connect it with an json object on the client?<br>
 * always uses {@link #setAsync(String, JSONObject)} or {@link #setAsync(String, JSONObject, boolean)}
 *
 * <p>ONLY THE SERVER USES THOSE!</p>
 * {@link #reload(boolean, boolean)} to reload the key values (saves/loads current key values to the datastore-%name%.json file)
 */
public class DataStore {
    /**
     * Also names the file on disk: datastore-<name>.json in the working directory.
     */
    private final String name;
    /**
     * Only the server keeps values here; a client goes over the channel for every get and set.
     */
    private final HashMap<String, JSONObject> data = new HashMap<>();
    private final boolean isServer;
    private Server server;
    private Client client;

    /**
     * Creates a new DataStore with the given name<br>
     * server is the DataStore a server or a client?
     * @param name the name of the DataStore
     * @param server if the DataStore a server or a client
     */
    public DataStore(String name, boolean server) {
        this.name = name;
        this.isServer = server;
    }

    /**
     * connects to the DataStore
     * @param ip the ip of the server
     * @param port the port of the server
     */
    public void connect(String ip, int port) {
        // The server binds to port and ignores ip. Both sides must use the same channel name
        // "data_store-channel".
        if (isServer) {
            server = new Server(port);
            server.open();
            server.createChannel("data_store-channel");
            var ds = server.getChannel("data_store-channel");
            ds.addHandle(new SCIL() {
                @Override
                public void handle(ClientConnection client, ChannelInfo channel, Packet<?> packet, String encoding) {
                    // Anything that is not a json packet on this channel is ignored and gets no
                    // reply.
                    if (channel.getName().equals("data_store-channel") && encoding.equals("json")) {
                        var data = (JSONPacket) packet;
                        // Requests carry a "type" of "set" or "get". Any other type gets no
                        // answer.
                        if (data.getData().getString("type").equals("set")) {
                            //save
                            var key = data.getData().getString("key");
                            var jso = data.getData();

                            DataStore.this.data.remove(key);
                            // A set replaces the whole value for the key. A missing or non-object
                            // "data" field stores an empty JSONObject.
                            DataStore.this.data.put(key, jso.optJSONObject("data") != null ? jso.getJSONObject("data") : new JSONObject());

                            // The client's set waits for exactly this boolean-encoded reply.
                            ds.sendPacket(client, new BooleanPacket(ds.info(), true));
                        } else if (data.getData().getString("type").equals("get")) {
                            //send data
                            var key = data.getData().getString("key");
                            // A missing key is answered with an empty object, so a client get
                            // never sees null from this server.
                            ds.sendPacket(client, new JSONPacket(ds.info(), new JSONObject().put("type", "get").put("data", DataStore.this.data.containsKey(key) ? DataStore.this.data.get(key) : new JSONObject())));
                        }
                    }
                }

                @Override
                public void handleRaw(byte[] bytes, String encoding) { }
            });
        } else {
            client = new Client(ip, port);
            client.connect();
            client.createChannel("data_store-channel");
        }
    }

    /**
     * @return the name of the DataStore (the DataStore file is datastore-[the-name-here].json)
     */
    public String getName() {
        return this.name;
    }

    /**
     * gets the <b>Async</b> data from the given key.<br>
     * On the server it just gets the data from the internal hashMap<br>
     * On the client it asks the server for the data and waits, until it has the data
     * @param key the key of the data
     * @return the data of the key (on the client an empty JSONObject, if there was no such key)
     */
    public JSONObject getAsync(String key) {
        // For a missing key the server side returns null, while a client gets the empty object the
        // server replies with.
        return this.isServer ? get_async_server(key) : get_async_client(key);
    }

    /**
     * sets the <b>Async</b> data with the given key.<br>
     * On the server it just puts the data into the internal hashMap<br>
     * On the client it asks the server to save the data and waits for the answer.
     * @param key the key of the data
     * @return if the saving was a success or not
     */
    public boolean setAsync(String key, JSONObject data) {
        return this.isServer ? set_async_server(key, data, false) : set_async_client(key, data, false);
    }

    /**
     * sets the <b>Async</b> data with the given key.<br>
     * On the server it puts the data into the internal hashMap and saves it to disk if autoSave is true<br>
     * On the client it asks the server to save the data and waits for the answer.
     * @param key the key of the data
     * @param autoSave should the data be saved to disk? (only allowed on the server)
     * @return if the saving was a success or not
     */
    public boolean setAsync(String key, JSONObject data, boolean autoSave) {
        return this.isServer ? set_async_server(key, data, autoSave) : set_async_client(key, data, autoSave);
    }


    /**
     * This reloads the data (from disk and save to disk)
     * @param save save changes from the memory to the disk
     * @param load load changes from the disk to the memory
     */
    public void reload(boolean save, boolean load) {
        // Only the server owns the file. A client throws here.
        if (!isServer)
            throw new IllegalStateException("Only the server can reload!");

        // Save runs before load, so reload(true, true) writes memory out first and then reads the
        // same data back. Loading alone throws away unsaved changes.
        if (save)
            save();
        if (load)
            load();
    }

    private void load() {
        if (!isServer)
            throw new IllegalStateException("Only the server can load!");
        try {
            // On first use, creates a file with an empty key list. It is encoded with Std.enc like
            // everything else, so translateFrom below can read it.
            if (!new File("datastore-" + this.name + ".json").exists()) {
                var fw = new FileWriter("datastore-" + this.name + ".json");
                fw.write(Std.enc.translateTo("{\"keys\":[]}"));
                fw.flush();
                fw.close();
            }

            // The file holds Std.enc-encoded text, so it is decoded before it is parsed.
            var root = new JSONObject(Std.enc.translateFrom(Util.readFileToString("datastore-" + this.name + ".json")));

            // Runs only after the file has been read and parsed, so a file that fails to read or
            // parse leaves the current map as it was.
            data.clear();
            for (var o : root.getJSONArray("keys")) {
                // Each entry has the form {"key": ..., "data": {...}}, the same shape save()
                // writes.
                var store = new JSONObject(o.toString());
                data.put(store.getString("key"), store.getJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        if (!isServer)
            throw new IllegalStateException("Only the server can save!");
        try {
            // Opening the FileWriter truncates the file before the new content is written.
            var fw = new FileWriter("datastore-" + this.name + ".json");
            var root = new JSONObject();
            var keys = new JSONArray();
            // HashMap iteration order, so the order of keys in the file is unspecified.
            for (var e : data.entrySet())
                keys.put(new JSONObject().put("key", e.getKey()).put("data", e.getValue()));
            root.put("keys", keys);
            for (var c : Std.enc.translateTo(root.toString()).toCharArray())
                fw.write(c);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //private methods
    private JSONObject get_async_server(String key) {
        // Returns null for an unknown key.
        return data.get(key);
    }

    /**
     * Despite the Async name, this blocks the calling thread until the server answers.
     */
    private JSONObject get_async_client(String key) {
        var ds = client.getChannel("data_store-channel");
        // Single-element arrays let the anonymous handler hand its results to this waiting thread.
        var received = new boolean[] { false };
        var dataOfServer = new JSONObject[] { new JSONObject() };

        var cil = new CIL() {
            @Override
            public void handle(ChannelInfo channel, Packet<?> packet, String encoding) {
                if (channel.getName().equals("data_store-channel") && encoding.equals("json")) {
                    var data = (JSONPacket) packet;
                    if (data.getData().getString("type").equals("get")) {
                        //get
                        dataOfServer[0] = data.getData().has("data") ? data.getData().getJSONObject("data") : null;
                        received[0] = true;
                        // Removes itself after the first matching reply, so a later reply cannot
                        // overwrite the result.
                        ds.removeHandle(this);
                    }
                }
            }

            @Override
            public void handleRaw(byte[] bytes, String encoding) { }
        };

        // The handler is registered before the request is sent, so the reply cannot arrive while
        // nothing is listening.
        ds.addHandle(cil);
        ds.sendPacket(new JSONPacket(ds.info(), new JSONObject().put("type", "get").put("key", key)));

        // Polls every 1 ms with no timeout. The loop only ends when a reply arrives.
        while (!received[0]) {
            try {
                synchronized (this) {
                    this.wait(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dataOfServer[0];
    }

    private boolean set_async_server(String key, JSONObject data, boolean autoSave) {
        this.data.remove(key);
        this.data.put(key, data);
        if (autoSave)
            save();
        return true;
    }

    private boolean set_async_client(String key, JSONObject data, boolean autoSave) {
        var ds = client.getChannel("data_store-channel");
        var received = new boolean[] { false };
        var dataOfServer = new boolean[] { false };

        var cil = new CIL() {
            @Override
            public void handle(ChannelInfo channel, Packet<?> packet, String encoding) {
                // Any boolean-encoded packet on the channel is taken as the answer to this set.
                if (channel.getName().equals("data_store-channel") && encoding.equals("boolean")) {
                    var data = (BooleanPacket) packet;
                    dataOfServer[0] = data.getData();
                    received[0] = true;
                    ds.removeHandle(this);
                }
            }

            @Override
            public void handleRaw(byte[] bytes, String encoding) { }
        };

        ds.addHandle(cil);
        ds.sendPacket(new JSONPacket(ds.info(), new JSONObject().put("type", "set").put("key", key).put("data", data)));

        while (!received[0]) {
            try {
                synchronized (this) {
                    this.wait(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // save() throws IllegalStateException on a client, so autoSave has to be false here.
        if (autoSave)
            save();

        return dataOfServer[0];
    }

    /**
     * closes the <b>FULL</b> DataStore (client and server)
     */
    public void shutdown() {
        // Needs a prior connect(). Until then server and client are null.
        if (isServer)
            server.close();
        else
            client.disconnect();
    }
}
