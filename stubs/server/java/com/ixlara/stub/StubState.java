/*
 * Backend stand-in (not the real merchant backend): the data it keeps, loaded from the seed
 * files in stubs/server/seed and changed by the app's requests.
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StubState {

    /** The stand-in's own address, which every link it hands out starts with. */
    public static final String SITE = "http://127.0.0.1:" + System.getProperty("stub.port", "18080");

    private final File seedDir;
    private final AtomicLong ids = new AtomicLong(1000);
    public ObjectNode data;

    public StubState(File seedDir) {
        this.seedDir = seedDir;
        reset();
    }

    /** Reloads every seed file (its links name the stand-in as http://127.0.0.1/); arrays under the same key are joined. */
    public synchronized void reset() {
        ObjectNode merged = Reply.JSON.createObjectNode();
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                try {
                    String seed = Files.readString(file.toPath()).replace("http://127.0.0.1/", SITE + "/");
                    Iterator<Map.Entry<String, JsonNode>> fields = Reply.JSON.readTree(seed).fields();
                    while (fields.hasNext()) {
                        Map.Entry<String, JsonNode> field = fields.next();
                        JsonNode old = merged.get(field.getKey());
                        if (old instanceof ArrayNode && field.getValue() instanceof ArrayNode) {
                            ((ArrayNode) old).addAll((ArrayNode) field.getValue());
                        } else {
                            merged.set(field.getKey(), field.getValue());
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("seed " + file, e);
                }
            }
        }
        data = merged;
    }

    public synchronized ArrayNode list(String key) {
        JsonNode node = data.get(key);
        if (!(node instanceof ArrayNode)) {
            node = data.putArray(key);
        }
        return (ArrayNode) node;
    }

    /** The first object of list(key) whose field equals value, or null. */
    public synchronized ObjectNode find(String key, String field, String value) {
        for (JsonNode item : list(key)) {
            if (item.hasNonNull(field) && item.get(field).asText().equals(value)) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    /** Every object of list(key) whose field equals value. */
    public synchronized List<JsonNode> all(String key, String field, String value) {
        List<JsonNode> result = new ArrayList<JsonNode>();
        for (JsonNode item : list(key)) {
            if (item.path(field).asText().equals(value)) {
                result.add(item);
            }
        }
        return result;
    }

    /** prefix and the next number, skipping any whose text is already in the state (a seed's or an earlier id). */
    public synchronized String newId(String prefix) {
        String id;
        do {
            id = prefix + ids.incrementAndGet();
        } while (data.toString().contains(id));
        return id;
    }

    /** Now as yyyy/MM/dd HH:mm:ss. */
    public String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    /** Today as yyyy/MM/dd. */
    public String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }
}
