/*
 * Checks that MainHandlerFactory builds a handler on the given looper, and that the handler marks
 * sent messages asynchronous exactly when asked to.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainHandlerFactoryTest {
    @Test
    public void handlerOnLooperAsynchronousWhenAsked() {
        for (boolean async : new boolean[] {true, false}) {
            Handler handler = MainHandlerFactory.INSTANCE.createHandler(Looper.getMainLooper(), async);
            assertSame(Looper.getMainLooper(), handler.getLooper());
            Message message = Message.obtain(handler, () -> { });
            handler.sendMessage(message);
            // An asynchronous handler stamps the flag on each message as it sends it, so the check
            // runs after sendMessage.
            assertEquals(async, message.isAsynchronous());
        }
    }
}
