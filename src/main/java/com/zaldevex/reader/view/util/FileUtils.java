/*
 * Static file helpers for the reader. They build chapter text and cartoon image paths from a book
 * id and chapter number, write and copy files, guess a text file's charset, map files into memory,
 * close streams quietly, and delete files or whole trees. Most methods print IOExceptions and
 * carry on; mapReadOnly, deleteFile and deleteFileOrDirectory throw them to the caller instead.
 */
package com.zaldevex.reader.view.util;

import com.zaldevex.reader.view.base.Constant;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具：章节缓存在 Constant.PATH_TXT/书id/章节序号.txt，
 * 漫画章节图片在 Constant.PATH_DATA/cartoon/书id/章节序号/图片序号.jpg
 */
public class FileUtils {

    private static String getChapterPath(String bookId, int chapter) {
        // No separator is added after PATH_TXT, so it has to end with one. Example: book "b1",
        // chapter 3 gives PATH_TXT + "b1/3.txt".
        return Constant.PATH_TXT + bookId + File.separator + chapter + ".txt";
    }

    /**
     * 章节缓存文件，不存在时创建一个空文件
     */
    public static File getChapterFile(String bookId, int chapter) {
        File file = new File(getChapterPath(bookId, chapter));
        if (!file.exists()) {
            try {
                // Parent directories are made first so createNewFile does not fail on a missing
                // book directory; failures are printed and the File is still returned.
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 章节缓存文件，不存在或为空时返回 null
     */
    public static File getChapterFileNoCreate(String bookId, int chapter) {
        File file = new File(getChapterPath(bookId, chapter));
        // A zero-length file, such as one just created by getChapterFile, counts as not cached.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        return null;
    }

    // 漫画章节图片的目录
    public static String getCartoonImgPath(String bookId, int chapter) {
        // Unlike the text path, "/cartoon/" is inserted after PATH_DATA, separators included.
        return Constant.PATH_DATA + "/cartoon/" + bookId + File.separator + chapter;
    }

    // 漫画章节第 position 张图片的路径
    public static String saveChapterPathImg(String bookId, int chapter, int position) {
        return getCartoonImgPath(bookId, chapter) + File.separator + position + ".jpg";
    }

    /**
     * 漫画章节第 position 张图片的文件，目录不存在时创建
     */
    public static File saveCartoonImageFile(String bookId, int chapter, int position) {
        File file = new File(saveChapterPathImg(bookId, chapter, position));
        // Only the directories are created; writing the image file is left to the caller.
        file.getParentFile().mkdirs();
        return file;
    }

    // 漫画章节的图片是否已缓存
    public static boolean getCartoonImageFile(String bookId, int chapter) {
        String[] list = new File(getCartoonImgPath(bookId, chapter)).list();
        // list returns null when the directory is missing; a directory holding even one file
        // counts as cached.
        return list != null && list.length > 0;
    }

    /**
     * 写文件，charset 为空时用 UTF-8
     */
    public static void writeFile(String filePath, String content, boolean append, String charset) {
        Writer writer = null;
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // append false truncates the file. A null or empty charset falls back to UTF-8, and an
            // unknown name throws UnsupportedEncodingException, which is printed like other
            // IOExceptions.
            writer = new OutputStreamWriter(new FileOutputStream(file, append),
                    charset == null || charset.length() == 0 ? "UTF-8" : charset);
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static void fileChannelCopy(File s, File t) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            t.getParentFile().mkdirs();
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            FileChannel in = fi.getChannel();
            FileChannel out = fo.getChannel();
            // Copies from position 0 for the source's size at the time of the call.
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing each stream also closes its channel.
            close(fi);
            close(fo);
        }
    }

    /**
     * 文本文件的编码：有 BOM 按 BOM，开头 8K 是合法 UTF-8 时为 UTF-8，否则为 GBK
     */
    public static String getCharset(String fileName) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(fileName));
            byte[] head = new byte[8192];
            int len = in.read(head);
            // An empty file, where read returns -1, is reported as UTF-8.
            if (len <= 0) {
                return "UTF-8";
            }
            if (len >= 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) {
                return "UTF-16LE";
            }
            if (len >= 2 && head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) {
                return "UTF-16BE";
            }
            if (len >= 3 && head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF) {
                return "UTF-8";
            }
            // 末尾可能截断了一个多字节字符，最多去掉 3 个字节再判断
            for (int cut = 0; cut < 4 && cut < len; cut++) {
                try {
                    StandardCharsets.UTF_8.newDecoder()
                            .onMalformedInput(CodingErrorAction.REPORT)
                            .onUnmappableCharacter(CodingErrorAction.REPORT)
                            .decode(ByteBuffer.wrap(head, 0, len - cut));
                    return "UTF-8";
                } catch (CharacterCodingException e) {
                    if (len < head.length) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        // Reached when every decode attempt failed or reading threw.
        return "GBK";
    }

    /**
     * 只读映射文件的前 length 个字节；文件随即关闭，映射仍可读
     */
    public static MappedByteBuffer mapReadOnly(File f, long length) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            return raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length);
        } finally {
            raf.close();
        }
    }

    // 关闭流，出错时只打印
    public static void close(Closeable c) {
        try {
            // Accepts null, so finally blocks can pass streams that were never opened.
            if (c != null) c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(File file) throws IOException {
        // A missing file is not an error; only a failed delete of an existing file throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("删除失败: " + file.getAbsolutePath());
        }
    }

    // 删除文件或整个目录
    public static void deleteFileOrDirectory(File file) throws IOException {
        // Children are deleted depth-first so each directory is empty when its own turn comes; the
        // first failure throws and stops the walk, leaving the remaining entries in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFileOrDirectory(child);
                }
            }
        }
        deleteFile(file);
    }
}
