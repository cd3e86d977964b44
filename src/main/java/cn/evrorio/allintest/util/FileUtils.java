/*
 * Static file-system helpers: an existence check that reports false instead of throwing, a
 * depth-first delete of a file or a whole directory tree, and a linear membership test on a String
 * array.
 */
package cn.evrorio.allintest.util;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class FileUtils {

    private static final String logTag = FileUtils.class.getSimpleName();

    /**
     * 判断指定文件是否存在
     */
    public static boolean fileExists(String path) {
        boolean res = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                res = true;
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 删除多层嵌套的文件夹
     *
     * @param path 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteRecursively(String path) {
        boolean result = false;
        File dir = new File(path);
        if (dir.exists()) {
            if (dir.isFile()) {
                result = dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // listFiles gives null when the listing cannot be read.
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath());
                }
                // The result reflects only this final delete; a child that failed to go stays
                // behind and makes this delete return false.
                result = dir.delete();
            }
        } else {
            Log.w(logTag, "The deleted file is not exist");
            // A path that does not exist counts as already deleted.
            result = true;
        }
        return result;
    }
    
    public static boolean arrayContains(String[] array, String v){
        // Compares with equals, so a null v matches a null element; a null array throws
        // NullPointerException.
        return Arrays.asList(array).contains(v);
    }
    
}
