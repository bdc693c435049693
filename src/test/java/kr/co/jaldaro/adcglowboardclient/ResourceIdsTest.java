/*
 * Guards one raw numeric string id used in app code: the id must resolve to the expected entry
 * name and give the same text as the R constant. A plain Application is configured, so the app's
 * own Application class is not created.
 */
package kr.co.jaldaro.adcglowboardclient;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import kr.co.jaldaro.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric resource ids that the code uses keep the names that the first commit's R$ tables give them. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void numericStringIdIsTheNamedString() {
        Context context = RuntimeEnvironment.getApplication();
        // TcpSendFileThread asks for getString(2131689652); R$string names 0x7f0f00b4 so.
        assertEquals("clevercanvas_client_please_register_canvas_again",
                context.getResources().getResourceEntryName(2131689652));
        // Also compares the text looked up both ways, not only the entry name.
        assertEquals(context.getString(R.string.clevercanvas_client_please_register_canvas_again),
                context.getString(2131689652));
    }
}
