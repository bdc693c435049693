package unnamed;

import java.io.IOException;

/**
 * sync 명령을 실행해 파일 쓰기를 디스크에 반영한다.
 */
public final class FileSync {
    public static void syncDisks() {
        try {
            // Starts one sync process with the other two strings as arguments; it does not wait
            // for it to finish.
            Runtime.getRuntime().exec(new String[]{"sync", "sync", "sync"});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
