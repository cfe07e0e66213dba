/*
 * Sorts Vectors and ContactList2 lists of Integer or ItemComparator elements, checks version
 * strings and the auto-start property, reads MIDlet-Version from JAD files and opens files in a
 * system folder. Each sort keeps its data in a static field that its recursive helper works on, so
 * one sort must finish before another begins. sortVector copies into an array, sorts and refills
 * the vector; sortVectorElements and sortList swap in place. getMidletVersion and
 * getVersionFromJad both end in readManifestVersion, which rethrows failures unchecked through
 * sneakyThrow.
 */
package unnamed;

import com.nokia.mid.impl.jms.core.MIDletRegistry;
import com.nokia.mid.impl.jms.file.File;
import com.nokia.mid.impl.jms.file.FileInputStream;
import com.nokia.mid.impl.jms.file.FileOutputStream;
import com.nokia.mid.impl.jms.file.FileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class MidletUtil {
    private static Vector sortedVector;
    private static int[] sortedInts;
    private static ItemComparator[] sortedItems;
    /**
     * Last JAD path derived by getMidletVersion, set even when that file is missing.
     */
    public static String jadPath;
    private static ContactList2 sortedList;

    /**
     * The first element picks the type; if it is neither Integer nor ItemComparator the vector is
     * left as is, and a later element of another type throws ClassCastException.
     */
    public static void sortVector(Vector aVector) {
        if (aVector == null || aVector.isEmpty()) {
            return;
        }
        if ((aVector.elementAt(0)) instanceof Integer) {
            sortedInts = new int[aVector.size()];
            for (int i = 0; i < sortedInts.length; i++) {
                sortedInts[i] = ((Integer) aVector.elementAt(i)).intValue();
            }
            // The empty check above keeps the high index at 0 or more, as the helper requires.
            quickSortInts(0, sortedInts.length - 1);
            aVector.removeAllElements();
            for (int i2 = 0; i2 < sortedInts.length; i2++) {
                aVector.addElement(new Integer(sortedInts[i2]));
            }
        } else if ((aVector.elementAt(0)) instanceof ItemComparator) {
            sortedItems = new ItemComparator[aVector.size()];
            for (int i3 = 0; i3 < sortedItems.length; i3++) {
                sortedItems[i3] = (ItemComparator) aVector.elementAt(i3);
            }
            quickSortItems(0, sortedItems.length - 1);
            aVector.removeAllElements();
            for (int i4 = 0; i4 < sortedItems.length; i4++) {
                aVector.addElement(sortedItems[i4]);
            }
        }
    }

    private static void swapInts(int aIndex1, int aIndex2) {
        int temp = sortedInts[aIndex1];
        sortedInts[aIndex1] = sortedInts[aIndex2];
        sortedInts[aIndex2] = temp;
    }

    private static void swapItems(int aIndex1, int aIndex2) {
        ItemComparator temp = sortedItems[aIndex1];
        sortedItems[aIndex1] = sortedItems[aIndex2];
        sortedItems[aIndex2] = temp;
    }

    /**
     * Lomuto partition around the last element: i ends past all values below the pivot, which is
     * then swapped to i. For {3,1,2}, 1 moves to slot 0 and the pivot 2 to slot 1, giving {1,2,3}.
     * Ranges under two elements are not recursed.
     */
    private static void quickSortInts(int aLowIdx, int aHighIdx) {
        int pv = sortedInts[aHighIdx];
        int i = aLowIdx;
        int j = aLowIdx;
        while (j < aHighIdx) {
            if (sortedInts[j] < pv) {
                swapInts(j, i);
                i++;
            }
            j++;
        }
        swapInts(i, aHighIdx);
        if (aLowIdx < i - 1) {
            quickSortInts(aLowIdx, i - 1);
        }
        if (i + 1 < aHighIdx) {
            quickSortInts(i + 1, aHighIdx);
        }
    }

    /**
     * Same partition as quickSortInts, with compareWith below zero meaning less.
     */
    private static void quickSortItems(int aLowIdx, int aHighIdx) {
        ItemComparator pv = sortedItems[aHighIdx];
        int i = aLowIdx;
        for (int j = aLowIdx; j < aHighIdx; j++) {
            if (sortedItems[j].compareWith(pv) < 0) {
                swapItems(j, i);
                i++;
            }
        }
        swapItems(i, aHighIdx);
        if (aLowIdx < i - 1) {
            quickSortItems(aLowIdx, i - 1);
        }
        if (i + 1 < aHighIdx) {
            quickSortItems(i + 1, aHighIdx);
        }
    }

    public static void sortVectorElements(Vector aVector) {
        if (aVector == null || aVector.size() == 0) {
            return;
        }
        sortedVector = aVector;
        quickSortVector(0, sortedVector.size() - 1);
    }

    /**
     * Hoare partition around the middle value, held by reference so swaps don't lose it. For
     * {3,1,2} the pivot is 1: 3 and 1 swap, then the recursion on slots 1..2 swaps 3 and 2.
     */
    private static void quickSortVector(int low, int high) {
        int left = low;
        int right = high;
        Object pivot = sortedVector.elementAt(low + (high - low) / 2);
        while (left <= right) {
            if (pivot instanceof Integer) {
                while (((Integer) sortedVector.elementAt(left)).intValue() < ((Integer) pivot).intValue()) {
                    left++;
                }
                
                while (((Integer) sortedVector.elementAt(right)).intValue() > ((Integer) pivot).intValue()) {
                    right--;
                }
            } else if (pivot instanceof ItemComparator) {
                while (((ItemComparator) sortedVector.elementAt(left)).compareWith(pivot) < 0) {
                    left++;
                }
                
                while (((ItemComparator) sortedVector.elementAt(right)).compareWith(pivot) > 0) {
                    right--;
                }
            }
            if (left <= right) {
                // Indices are kept before the step so the swap uses the pair that stopped the
                // scans.
                int swapRight = right;
                int swapLeft = left;
                left++;
                right--;
                Object temp = sortedVector.elementAt(swapLeft);
                sortedVector.setElementAt(sortedVector.elementAt(swapRight), swapLeft);
                sortedVector.setElementAt(temp, swapRight);
            }
        }
        // After the loop right < left; slots up to right hold values no greater than the pivot,
        // slots from left no smaller.
        if (low < right) {
            quickSortVector(low, right);
        }
        if (left < high) {
            quickSortVector(left, high);
        }
    }

    public static void sortList(ContactList2 aList) {
        if (aList == null || aList.getSize() == 0) {
            return;
        }
        sortedList = aList;
        quickSortList(0, sortedList.getSize() - 1);
    }

    /**
     * Same algorithm as quickSortVector, reading and swapping through ContactList2's get and swap.
     */
    private static void quickSortList(int low, int high) {
        int left = low;
        int right = high;
        Object pivot = sortedList.get(low + (high - low) / 2);
        while (left <= right) {
            if (pivot instanceof Integer) {
                while (((Integer) sortedList.get(left)).intValue() < ((Integer) pivot).intValue()) {
                    left++;
                }
                
                while (((Integer) sortedList.get(right)).intValue() > ((Integer) pivot).intValue()) {
                    right--;
                }
            } else if (pivot instanceof ItemComparator) {
                while (((ItemComparator) sortedList.get(left)).compareWith(pivot) < 0) {
                    left++;
                }
                
                while (((ItemComparator) sortedList.get(right)).compareWith(pivot) > 0) {
                    right--;
                }
            }
            if (left <= right) {
                sortedList.swap(left, right);
                left++;
                right--;
            }
        }
        if (low < right) {
            quickSortList(low, right);
        }
        if (left < high) {
            quickSortList(left, high);
        }
    }

    /**
     * Needs exactly three dot-separated parts, otherwise IllegalArgumentException; non-numeric
     * parts make parseInt throw. True from 1.3.12 up: "1.3.11" fails, "1.4.0" and "2.0.0" pass.
     */
    public static boolean isVersionSupported(String aVersionString) {
        boolean supported = false;
        String[] values = LinkedNode.split(aVersionString, '.');
        if (values.length == 3) {
            int main = Integer.parseInt(values[0]);
            int sub = Integer.parseInt(values[1]);
            int spcl = Integer.parseInt(values[2]);
            if (main > 1) {
                supported = true;
            } else if (main == 1) {
                if (sub > 3) {
                    supported = true;
                } else if (sub == 3 && spcl >= 12) {
                    supported = true;
                }
            }
        } else {
            throw new IllegalArgumentException(new StringBuffer("Bad format for version string: ").append(aVersionString).toString());
        }
        return supported;
    }

    /**
     * True when the Nokia-MIDlet-auto-start property is "yes" or "once".
     */
    public static boolean isAutoStart(MIDlet aMidlet) {
        boolean autoStart = false;
        String property = aMidlet.getAppProperty("Nokia-MIDlet-auto-start");
        if (StringUtil.isEqual(property, "yes") || StringUtil.isEqual(property, "once")) {
            autoStart = true;
        }
        return autoStart;
    }

    /**
     * Swaps the last four characters of registry location n for ".jad", so "game.jar" becomes
     * "game.jad"; a location shorter than four characters throws. The fallback file is read
     * without an exists check. Returns null for no location, or for a missing JAD with no
     * fallback.
     */
    public static String getMidletVersion(int n, String fallbackPath) {
        File jad;
        String loc = MIDletRegistry.getMIDletRegistry().getMIDletLocation(n);
        if (loc == null) {
            return null;
        }
        int length = loc.length();
        jadPath = new StringBuffer().append(loc.substring(0, length - 4)).append(".jad").toString();
        if ((jad = File.getFile(jadPath)).exists()) {
            return readManifestVersion(jad);
        } else if (fallbackPath == null) {
            return null;
        } else {
            jad = File.getFile(fallbackPath);
            return readManifestVersion(jad);
        }
    }

    public static String getVersionFromJad(String path) {
        File file;
        if ((file = File.getFile(path)).exists()) {
            return readManifestVersion(file);
        }
        return null;
    }

    /**
     * Stops at the first line starting with MIDlet-Version even when it is rejected. The text
     * after the first ':' must be at least four characters before trimming: "MIDlet-Version:
     * 1.0.2" gives "1.0.2", while "MIDlet-Version:1.0" gives null.
     */
    private static String readManifestVersion(File file) {
        String version = null;
        InputStream is = null;
        try {
            is = openInputStream(file);
            LineReader reader = new LineReader(is, "UTF-8");
            String line = reader.readLine();
            while (line != null) {
                int index;
                if (line.startsWith("MIDlet-Version")) {
                    if ((index = line.indexOf(':')) != -1) {
                        String value = line.substring(index + 1, line.length());
                        if (value.length() >= 4) {
                            version = value.trim();
                        }
                    }
                } else {
                    line = reader.readLine();
                    continue;
                }
                break;
                
            }
            reader.close();
            return version;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            // Closes the raw stream on every path, including when reading throws.
            ByteWriter.closeStreamQuietly(is);
        }
    }

    /**
     * Removes any file already at the path before returning its handle; any exception is rethrown
     * unchecked as an IOException with the original in its message.
     */
    public static File openSystemFile(String fileName) {
        File f = null;
        try {
            String systemPath = FileSystem.getFileSystem().getSystemFilePath(7);
            String path = new StringBuffer().append(systemPath).append("\\").append(fileName).toString();
            f = File.getFile(path);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            throw sneakyThrow(new IOException(new StringBuffer("openFile failed: ").append(e).toString()));
        }
        return f;
    }

    /**
     * Failures while deleting are ignored, but the path is built outside the try, so a failure
     * there still propagates.
     */
    public static void deleteSystemFile(String fileName) {
        String path = new StringBuffer().append(FileSystem.getFileSystem().getSystemFilePath(7)).append("\\").append(fileName).toString();
        try {
            File f = File.getFile(path);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
        }
    }

    public static InputStream openInputStream(File aFile) {
        InputStream stream = new FileInputStream(aFile);
        return stream;
    }

    public static OutputStream openOutputStream(File aFile) {
        OutputStream OutputStream = new FileOutputStream(aFile, true, false);
        return OutputStream;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(t), and it never
        // returns normally.
        throw (T) thrown;
    }
}
