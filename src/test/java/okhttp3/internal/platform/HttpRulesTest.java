package okhttp3.internal.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import okhttp3.Protocol;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.junit.Test;

/** The project's Platform and OkHostnameVerifier, as OkHttp 3.8.1 calls them. */
public class HttpRulesTest {
    // Subject alternative names: DNS *.school.example and IP 127.0.0.1.
    private static final String CERT = ""
            + "-----BEGIN CERTIFICATE-----\n"
            + "MIIBbzCCARSgAwIBAgIIabcnZpr9whgwCgYIKoZIzj0EAwIwGTEXMBUGA1UEAxMO\n"
            + "c2Nob29sLmV4YW1wbGUwIBcNMjYxMjE4MTIyOTE3WhgPMjEyNjExMjQxMjI5MTda\n"
            + "MBkxFzAVBgNVBAMTDnNjaG9vbC5leGFtcGxlMFkwEwYHKoZIzj0CAQYIKoZIzj0D\n"
            + "AQcDQgAEkG6syg/eE4FHhyltbxQ8hSMArhE7DowX08ef/z3QrmewnpOec3oY1/b8\n"
            + "mEbLhla/5mcXmunrt25Xt1/88TgY46NEMEIwHQYDVR0OBBYEFM3EUDhygeU/9q7r\n"
            + "Pthg37JyYtHwMCEGA1UdEQQaMBiCECouc2Nob29sLmV4YW1wbGWHBH8AAAEwCgYI\n"
            + "KoZIzj0EAwIDSQAwRgIhANIGFqO+KgT4OLRZdCyQThVUdRyAWVv8PyT+7wonRpau\n"
            + "AiEAoLG49+caf53kRjGwkrPg7WnOjGvUe7jfGdcrbQODQvQ=\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void protocolsAreListedAndLengthPrefixedWithoutHttp10() {
        assertEquals(Arrays.asList("http/1.1", "h2"),
                Platform.alpnProtocolNames(Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2)));
        byte[] expected = "\u0008http/1.1\u0002h2".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(expected, Platform.concatLengthPrefixed(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_1_0, Protocol.HTTP_2)));
    }

    @Test
    public void aWildcardStandsForOneLabelAndAnIpMatchesOnlyIpNames() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERT.getBytes(StandardCharsets.US_ASCII)));
        OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;
        assertTrue(verifier.verify("greenvalley.school.example", cert));
        assertTrue(verifier.verify("GreenValley.School.Example.", cert));
        assertFalse(verifier.verify("a.greenvalley.school.example", cert));
        assertFalse(verifier.verify("school.example", cert));
        assertFalse(verifier.verify("greenvalley.other.example", cert));
        assertTrue(verifier.verify("127.0.0.1", cert));
        assertFalse(verifier.verify("127.0.0.2", cert));
        assertFalse(verifier.matchHostname("a.example.com", "a*.example.com"));
    }
}
