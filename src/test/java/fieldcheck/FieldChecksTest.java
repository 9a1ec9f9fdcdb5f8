/*
 * Runs SqrtChecks and TraceChecks, capturing what they print. It checks that they cover binary
 * curves from the named-curve catalogs, print each name once, skip prime curves, and reject a
 * single prime-field curve before printing anything.
 */
package fieldcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class FieldChecksTest {

    /**
     * Swaps System.out for an auto-flushing buffer and puts the real stream back in finally, even
     * when run throws.
     */
    private static String captured(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void sqrtChecksPrintEveryBinaryCurveOnceAndHold() {
        String out = captured(() -> SqrtChecks.runAllSqrtChecks(new String[0]));
        assertTrue(out, out.contains("sect163k1:"));
        assertTrue(out, out.contains("sect571r1:"));
        // indexOf equals lastIndexOf only when the name appears at most once. On its own this does
        // not prove the name is there, since both are -1 when it is absent.
        assertEquals("a name both catalogs know is checked once", out.indexOf("sect233k1:"), out.lastIndexOf("sect233k1:"));
        assertTrue("prime curves are skipped: " + out, !out.contains("secp256r1:"));
    }

    @Test
    public void traceChecksPrintTheTraceOneBitsAndHold() {
        String out = captured(() -> TraceChecks.runAllTraceChecks(new String[0]));
        // sect163k1 (x^163 + x^7 + x^6 + x^3 + 1): the basis elements of trace 1 are bits 0 and 157
        assertTrue(out, out.contains("sect163k1: 0 157\n"));
        assertTrue(out, out.contains("sect409r1:"));
    }

    @Test
    public void checksRefuseCurvesOverPrimeFields() {
        try {
            SqrtChecks.checkSqrt(ECNamedCurveTable.getByName("secp256r1"));
            // fail throws AssertionError, which the IllegalArgumentException catch does not stop,
            // so a missing refusal fails the test.
            fail();
        } catch (IllegalArgumentException expected) {
        }
        String out = captured(() -> {
            try {
                // P-256 is the NIST name for the curve secp256r1, so the same prime curve is
                // looked up under a different catalog name here.
                TraceChecks.checkTrace(ECNamedCurveTable.getByName("P-256"));
                fail();
            } catch (IllegalArgumentException expected) {
            }
        });
        assertEquals("nothing printed before the refusal", "", out);
    }
}
