/*
 * Checks how ThreadContextUtils applies a context's ThreadContextElements: none gives the
 * NO_THREAD_ELEMENTS marker, and the elements are set in context order and restored in reverse.
 */
package app.threadcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.ThreadContextElement;

public class ThreadContextUtilsTest {
    private final List<String> log = new ArrayList<>();
    private final ThreadContextUtils utils = ThreadContextUtils.INSTANCE;

    @Test
    public void setsAndRestoresNoneOneOrSeveralElements() {
        CoroutineContext none = new CoroutineName("n");
        // A CoroutineName alone has no thread element, so the marker comes back and restoring with
        // it does nothing.
        Object state = utils.updateThreadContext(none, null);
        assertSame(utils.getNO_THREAD_ELEMENTS(), state);
        utils.restoreThreadContext(none, state);

        CoroutineContext one = none.plus(new Element("a"));
        utils.restoreThreadContext(one, utils.updateThreadContext(one, null));
        // "restore a" shows that restore gets back the old state that update returned.
        assertEquals(Arrays.asList("set a", "restore a"), log);

        log.clear();
        CoroutineContext several = one.plus(new Element("b")).plus(new Element("c"));
        utils.restoreThreadContext(several, utils.updateThreadContext(several, null));
        // a, b, c are set in order and undone c, b, a, like nested scopes.
        assertEquals(Arrays.asList("set a", "set b", "set c", "restore c", "restore b", "restore a"), log);
    }

    private class Element extends AbstractCoroutineContextElement implements ThreadContextElement<String> {
        private final String name;

        Element(String name) {
            // Each element gets its own anonymous key; with a shared key, plus would replace a
            // with b and then c, leaving one element.
            super(new CoroutineContext.Key<Element>() {
            });
            this.name = name;
        }

        @Override
        public String updateThreadContext(CoroutineContext context) {
            log.add("set " + name);
            // The name doubles as the old state, so the restore log shows which state came back.
            return name;
        }

        @Override
        public void restoreThreadContext(CoroutineContext context, String oldState) {
            log.add("restore " + oldState);
        }
    }
}
