/*
 * Packs a list of files into a flat zip archive, copying each one through a single shared buffer.
 */
package cn.evrorio.allintest.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * 将多个文件打包成一个zip文件，每个文件以其文件名存放在zip根目录下。
     * A missing source file throws FileNotFoundException.
     *
     * @param srcPaths 源文件路径
     * @param zipPath  zip文件路径，已存在时覆盖
     */
    public static void zipFiles(String[] srcPaths, String zipPath) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            byte[] buffer = new byte[4096];
            for (String path : srcPaths) {
                File file = new File(path);
                InputStream is = new FileInputStream(file);
                try {
                    // Entries are named by file name alone, so two sources with the same name
                    // collide and ZipOutputStream throws ZipException.
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                } finally {
                    // Closed for each file even on failure; the outer finally still closes the
                    // zip, which leaves a partial archive when a later file fails.
                    is.close();
                }
            }
        } finally {
            zos.close();
        }
    }
}
