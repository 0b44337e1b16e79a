/*
 * Background worker that decrypts the chapters just before and after the reader's current chapter
 * and publishes their text in a concurrent map keyed by chapter number. Callers set bookid and
 * totalChapter, move the window with setCurrentChapter, then call startRunning, which flags work
 * and signals the condition that the idle run loop awaits. Each pass, under the lock, loads
 * missing neighbours, evicts the ones that slid out of the window, then clears isRunning and waits
 * again; stopThread ends the loop and empties the map.
 */
package com.zaldevex.reader.view.thread;

import com.zaldevex.reader.view.util.AESUtil;
import com.zaldevex.reader.view.util.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AESThrad implements Runnable {

    public boolean isRunning = false;       //线程的状态   等待下一条指令

    /**
     * Read at the top of each loop iteration and before awaiting; once set, run returns after
     * finishing the iteration in progress.
     */
    public boolean stopNow = false;         //是否停止runnable

    public int currentChapter = 0;        //当前章节  需要提前设置

    public int totalChapter = 0;        //总章节数  需要提前设置

    public String bookid = "";

    //第一个键值的位置   默认0
    private int firstkey = 0;

    //第二个键值的位置   默认1
    private int secondkey = 1;

    //map保证唯一性
    private ConcurrentMap<Integer, String> map = new ConcurrentHashMap<Integer, String>(2);

    /**
     * Held for a whole pass of run and by every control method, so currentChapter cannot change
     * mid-pass; condition belongs to it, so await and signal happen only while it is held.
     */
    private Lock lock = new ReentrantLock();

    Condition condition = null;

    //是不是等待状态
    private boolean iswait = false;

    public AESThrad() {
        condition = lock.newCondition();
    }

    public ConcurrentMap<Integer, String> getMap() {
        return map;
    }

    @Override
    public void run() {
        //设置key
        while (!stopNow) {
            lock.lock();
            if (isRunning) {//工作状态下解密前后章节
                //前一章
                int pre = currentChapter - 1;
                //后一章
                int next = currentChapter + 1;
                //判断是否已解密
                if (pre > 0 && !map.containsKey(pre)) {
                    // The old previous-chapter entry is dropped before the new one is loaded,
                    // which keeps map at two entries. For example, moving from chapter 5 to 6
                    // removes key 4 and loads key 5. Because of pre > 0, chapter 0 is never
                    // preloaded: it is the cover, which PageFactory.openBook reads undecrypted.
                    if (map.containsKey(firstkey)) {
                        //清除前一次
                        map.remove(firstkey);
                    }
                    //替换新的key
                    firstkey = pre;
                    //读取解密
                    decryptChapter(pre, firstkey);
                }

                //判断是否已解密
                if (next < totalChapter && !map.containsKey(next)) {
                    // Covers a jump of two chapters: going from 5 to 7, the old next chapter 6 is
                    // now the previous one, so its entry is kept and relabelled as firstkey while
                    // key 4 is removed.
                    if (map.containsKey(secondkey)) {
                        if (secondkey == pre) {
                            if (firstkey != pre)
                                map.remove(firstkey);
                            firstkey = pre;
                        } else
                        //清除前一次
                        map.remove(secondkey);
                    }
                    //替换新的key
                    secondkey = next;
                    //读取解密
                    decryptChapter(next, secondkey);
                }
                isRunning = false;
            } else {//设置等待状态
                try {
                    iswait = true;
                    // stopNow is rechecked so a stop requested before this point does not leave
                    // the thread asleep; await releases the lock, letting startRunning and
                    // stopThread get in to signal.
                    if (!stopNow)
                        condition.await();
                    iswait = false;
                } catch (InterruptedException e) {
                }
            }
            lock.unlock();
        }


    }

    /**
     * Maps the chapter file read-only, copies it into a byte array sized by the int cast of its
     * length, decodes it as UTF-8, decrypts it with AESUtil and stores the text under key; a
     * missing file or any exception stores nothing.
     */
    private void decryptChapter(int chapter, int key) {
        File tempFile = null;
        //从本地加载章节文件
        tempFile = FileUtils.getChapterFileNoCreate(bookid, chapter);
        if (tempFile != null) {
            try {
                long tempLength = tempFile.length();
                RandomAccessFile cacheFile = new RandomAccessFile(tempFile, "r");
                FileChannel fc = cacheFile.getChannel();
                MappedByteBuffer tempBuff = fc.map(FileChannel.MapMode.READ_ONLY, 0, tempLength);
                byte[] b = new byte[(int) tempLength];
                tempBuff.get(b);
                String content = new String(b, "utf-8");
                fc.close();
                cacheFile.close();
                ((Buffer) tempBuff).clear();
                String src = AESUtil.decrypt("key", content);
                String desc = new String(src.getBytes("utf-8"));
                map.put(key, desc);
            } catch (Exception e) {
                //出现异常  也不加入map。
            }
        }
    }

    //清除前后章节的缓存并重新解密
    public void clearAndReTry() {
        // Dropping both neighbours makes the next pass find them absent and decrypt them afresh.
        lock.lock();
        //前一章
        int pre = currentChapter - 1;
        //后一章
        int next = currentChapter + 1;
        //判断是否已解密
        if (map.containsKey(pre)) {
            //清除前一次
            map.remove(pre);
        }

        //判断是否已解密
        if (map.containsKey(next)) {
            //清除前一次
            map.remove(next);
        }
        lock.unlock();
        //开启工作状态
        startRunning();
    }

    //开启工作状态
    public void startRunning() {
        lock.lock();
        isRunning = true;
        // If run is mid-pass it holds the lock, so this blocks until the pass ends; isRunning
        // being true then makes the following iteration do another pass without a signal.
        if (iswait) {
            condition.signal();
        }
        lock.unlock();
    }


    //结束运行状态
    public void stopThread() {
        lock.lock();
        // A waiting run is woken with isRunning false, so it skips work and leaves the loop; a
        // busy one leaves after its pass.
        if (iswait) {
            stopNow = true;
            isRunning = false;
            condition.signal();
        } else
            stopNow = true;
        lock.unlock();
        map.clear();
    }


    //设置当前的阅读章节
    public void setCurrentChapter(int index) {
        // Only moves the window; startRunning must follow for decryption to happen.
        lock.lock();
        this.currentChapter = index;
        lock.unlock();
    }


}
