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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StubState {

    private final File seedDir;
    private final AtomicLong ids = new AtomicLong(1000);
    public ObjectNode data;

    public StubState(File seedDir) {
        this.seedDir = seedDir;
        reset();
    }

    /** Reloads every seed file; arrays under the same key are joined. */
    public synchronized void reset() {
        ObjectNode merged = Reply.JSON.createObjectNode();
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                try {
                    Iterator<Map.Entry<String, JsonNode>> fields = Reply.JSON.readTree(file).fields();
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

    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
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
