package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Lists kept under small int keys. A key must be registered first. A key registered with a Type is
 * saved as Gson JSON to {@code cache_<key>.json} in its own directory, or in the default directory
 * from the supplier, and read back lazily on first use; a key without a Type lives in memory only.
 * A key registered with maxItems keeps at most that many items (the first ones).
 */
public class CacheStore {

  private static final class Slot {
    final Type type;
    final int maxItems;
    final String dirPath;
    ArrayList<Object> list;

    Slot(Type type, int maxItems, String dirPath) {
      this.type = type;
      this.maxItems = maxItems;
      this.dirPath = dirPath;
    }
  }

  private final Callable<File> defaultDir;
  private final Map<Integer, Slot> slots = new HashMap<>();
  private final Gson gson = new Gson();

  public CacheStore(Callable<File> defaultDir) {
    this.defaultDir = defaultDir;
  }

  public void register(int key) {
    register(key, null, 0, null);
  }

  public void register(int key, Type type) {
    register(key, type, 0, null);
  }

  public void register(int key, Type type, int maxItems) {
    register(key, type, maxItems, null);
  }

  public void register(int key, Type type, String dirPath) {
    register(key, type, 0, dirPath);
  }

  /**
   * Registering a key again replaces its settings; its list is then read again from its file.
   */
  public synchronized void register(int key, Type type, int maxItems, String dirPath) {
    slots.put(key, new Slot(type, maxItems, dirPath));
  }

  /**
   * Replaces the key's list with a copy of list (null gives an empty list) and saves it.
   */
  public synchronized void putList(int key, ArrayList<?> list) {
    Slot slot = slots.get(key);
    if (slot == null) {
      return;
    }
    slot.list = list != null ? new ArrayList<Object>(list) : new ArrayList<Object>();
    trim(slot);
    write(key, slot);
  }

  /**
   * Inserts value at index (clamped to the list size) after removing an equal item, so a value
   * added again moves instead of appearing twice; then applies the cap and saves.
   */
  public synchronized void put(int key, int index, Object value) {
    Slot slot = slots.get(key);
    if (slot == null || value == null) {
      return;
    }
    ArrayList<Object> list = load(key, slot);
    list.remove(value);
    list.add(Math.max(0, Math.min(index, list.size())), value);
    trim(slot);
    write(key, slot);
  }

  /**
   * The key's live list (changes made to it are saved by refresh), or null for an unknown key
   * and for a memory-only key that was never filled (callers then fetch it).
   */
  @SuppressWarnings("unchecked")
  public synchronized <T> ArrayList<T> getList(int key) {
    Slot slot = slots.get(key);
    if (slot == null || (slot.type == null && slot.list == null)) {
      return null;
    }
    return (ArrayList<T>) load(key, slot);
  }

  /**
   * Brings the key's list and its file in line: a list in memory is written out, otherwise the
   * list is read from the file.
   */
  public synchronized void refresh(int key) {
    Slot slot = slots.get(key);
    if (slot == null) {
      return;
    }
    if (slot.list != null) {
      write(key, slot);
    } else {
      load(key, slot);
    }
  }

  /**
   * Writes every list in memory to its file.
   */
  public synchronized void pause() {
    for (Map.Entry<Integer, Slot> entry : slots.entrySet()) {
      if (entry.getValue().list != null) {
        write(entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * Writes the key's list out and drops it from memory; the next use reads it again.
   */
  public synchronized void releaseSlot(int key) {
    Slot slot = slots.get(key);
    if (slot != null && slot.list != null) {
      write(key, slot);
      slot.list = null;
    }
  }

  /**
   * Writes every list out and forgets all keys.
   */
  public synchronized void release() {
    pause();
    slots.clear();
  }

  private void trim(Slot slot) {
    if (slot.maxItems > 0) {
      while (slot.list.size() > slot.maxItems) {
        slot.list.remove(slot.list.size() - 1);
      }
    }
  }

  private File fileOf(int key, Slot slot) {
    try {
      File dir = slot.dirPath != null ? new File(slot.dirPath) : defaultDir.call();
      if (dir == null) {
        return null;
      }
      if (!dir.exists()) {
        dir.mkdirs();
      }
      return new File(dir, "cache_" + key + ".json");
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private ArrayList<Object> load(int key, Slot slot) {
    if (slot.list == null) {
      ArrayList<Object> list = null;
      File file = slot.type != null ? fileOf(key, slot) : null;
      if (file != null && file.isFile()) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
          list = gson.fromJson(reader, slot.type);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      slot.list = list != null ? list : new ArrayList<Object>();
    }
    return slot.list;
  }

  private void write(int key, Slot slot) {
    if (slot.type == null) {
      return;
    }
    File file = fileOf(key, slot);
    if (file == null) {
      return;
    }
    // Written to a temporary file first, so a failed write leaves the previous file intact.
    File tmp = new File(file.getPath() + ".tmp");
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
      gson.toJson(slot.list, slot.type, writer);
    } catch (Exception e) {
      e.printStackTrace();
      tmp.delete();
      return;
    }
    if (!tmp.renameTo(file)) {
      file.delete();
      tmp.renameTo(file);
    }
  }
}
