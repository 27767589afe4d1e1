/*
 * Checks that speech results reach Unity. CommonBaseActivity begins and stops listening,
 * SpeechRecognizer's hear feeds it JSON pieces, and recognized() takes the argument of each
 * SpeechRecognition message from the "Unity" log.
 */
package com.lanbevex.mu;

import static org.junit.Assert.assertEquals;

import com.iflytek.cloud.SpeechRecognizer;
import com.lanrato.cs.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SpeechTest extends AppTest {
    private static final String HELLO = "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]},{\"cw\":[{\"w\":\"，\"}]}]}";
    /**
     * ls true marks the last piece; its one segment has two candidates.
     */
    private static final String WORLD = "{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"世界\"},{\"w\":\"视界\"}]}]}";

    private static List<String> recognized() {
        // A message reads GameObject.Method(arg), so the argument lies between the first '(' and
        // the last character.
        return logged("Unity").stream().filter(m -> m.startsWith(unity("SpeechRecognition")))
                .map(m -> m.substring(m.indexOf('(') + 1, m.length() - 1)).collect(Collectors.toList());
    }

    @Test
    public void speechPiecesAreJoinedAndSentOnceAndSilenceSendsTheError() {
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
        activity.onBeginSpeaking();
        SpeechRecognizer.getRecognizer().hear(HELLO);
        SpeechRecognizer.getRecognizer().hear(WORLD);
        activity.onStopSpeaking();
        // Both pieces are joined and sent as one message at stop.
        assertEquals(Arrays.asList("你好，世界"), recognized());

        activity.onBeginSpeaking();
        activity.onStopSpeaking();
        // A session with nothing heard sends the error text prefixed by '&'.
        assertEquals("&no speech (error code:10118)", recognized().get(1));

        activity.onBeginSpeaking();
        SpeechRecognizer.getRecognizer().hear(WORLD);
        activity.onStopSpeaking();
        assertEquals(Arrays.asList("你好，世界", "&no speech (error code:10118)", "世界"), recognized());
    }

    @Test
    public void parseIatResultJoinsTheFirstWordOfEachSegment() {
        assertEquals("你好，", JsonParser.parseIatResult(HELLO));
        // Only the first candidate of a segment is kept.
        assertEquals("世界", JsonParser.parseIatResult(WORLD));
        // Text that is not JSON, or JSON without ws, gives an empty string.
        assertEquals("", JsonParser.parseIatResult("not json"));
        assertEquals("", JsonParser.parseIatResult("{\"sn\":3}"));
    }
}
