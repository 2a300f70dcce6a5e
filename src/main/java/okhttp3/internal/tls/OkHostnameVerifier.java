/*
 * Checks that a server certificate matches the host a client connected to. An IP-literal host must
 * equal one of the certificate's IP subject alternative names, ignoring case. Any other host is
 * lowercased and matched against the DNS alternative names, falling back to the subject's common
 * name only when no DNS name exists. matchHostname holds the matching rules: trailing-dot
 * normalization and one leftmost wildcard label.
 */
package okhttp3.internal.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import okhttp3.internal.Util;

public final class OkHostnameVerifier implements HostnameVerifier {
    /**
     * Single shared instance; the private constructor allows no others, and the verifier keeps no
     * state.
     */
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

    private OkHostnameVerifier() {
    }

    // Subject alternative name type 7 is an IP address, type 2 a DNS name.
    public static List<String> allSubjectAltNames(X509Certificate certificate) {
        // IP names come first in the result, then DNS names.
        List<String> altIpaNames = getSubjectAltNames(certificate, 7);
        List<String> altDnsNames = getSubjectAltNames(certificate, 2);
        List<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
        result.addAll(altIpaNames);
        result.addAll(altDnsNames);
        return result;
    }

    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            // A certificate without the extension yields null here and so an empty list; a parse
            // failure also gives an empty list, making verification fail instead of throwing.
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : subjectAltNames) {
                // Each entry is a list holding the numeric type first and the value second;
                // entries that are null, shorter than two, or of another type are skipped.
                List<?> entry = (List) subjectAltName;
                if (entry != null && entry.size() >= 2) {
                    Integer altNameType = (Integer) entry.get(0);
                    if (altNameType != null && altNameType.intValue() == type) {
                        String altName = (String) entry.get(1);
                        if (altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the first certificate, the peer's own, is checked; an SSLException such as an
            // unverified peer counts as a mismatch.
            Certificate[] certificates = session.getPeerCertificates();
            return verify(host, (X509Certificate) certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verify(String host, X509Certificate certificate) {
        return Util.verifyAsIpAddress(host) ? verifyIpAddress(host, certificate) : verifyHostName(host, certificate);
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        List<String> altNames = getSubjectAltNames(certificate, 7);
        for (int i = 0; i < altNames.size(); i++) {
            // Addresses are compared as text, so the same address written in another form does not
            // match.
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyHostName(String hostName, X509Certificate certificate) {
        // The host is lowercased once here; matchHostname lowercases only the pattern.
        String lowerHostName = hostName.toLowerCase(Locale.US);
        boolean hasDns = false;
        List<String> altNames = getSubjectAltNames(certificate, 2);
        for (String altName : altNames) {
            // Set by the first DNS name even when it doesn't match, which is enough to rule out
            // the common-name check below.
            hasDns = true;
            if (matchHostname(lowerHostName, altName)) {
                return true;
            }
        }
        // Only without any DNS alternative name does the subject's common name count.
        if (!hasDns) {
            X500Principal principal = certificate.getSubjectX500Principal();
            DistinguishedNameParser subjectName = new DistinguishedNameParser(principal);
            // A subject without a CN gives null, and the host is then rejected.
            String cn = subjectName.findMostSpecific("cn");
            if (cn != null) {
                return matchHostname(lowerHostName, cn);
            }
        }
        return false;
    }

    public boolean matchHostname(String hostName, String pattern) {
        // An empty name, a leading dot or a trailing double dot rejects either side outright.
        if (hostName == null || hostName.length() == 0 || hostName.startsWith(".") || hostName.endsWith("..")) {
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Both sides are made absolute with a trailing dot, so "example.com" and "example.com."
        // compare equal.
        if (!hostName.endsWith(".")) {
            hostName = hostName + ".";
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + ".";
        }
        String lowerPattern = pattern.toLowerCase(Locale.US);
        if (!lowerPattern.contains("*")) {
            return hostName.equals(lowerPattern);
        }
        // Only a single leading "*." wildcard label is accepted.
        if (!lowerPattern.startsWith("*.") || lowerPattern.indexOf('*', 1) != -1 || hostName.length() < lowerPattern.length() || "*.".equals(lowerPattern)) {
            return false;
        }
        // For "*.example.com." the remaining suffix is ".example.com.", and the host has to end
        // with it; "x.example.com." leaves the prefix "x" and matches.
        String remaining = lowerPattern.substring(1);
        if (!hostName.endsWith(remaining)) {
            return false;
        }
        // The wildcard must not stand for more than one label.
        int prefixLength = hostName.length() - remaining.length();
        // For example, with host "a.b.example.com." the prefix is "a.b", which holds a
        // dot, so the match fails.
        return prefixLength <= 0 || hostName.lastIndexOf('.', prefixLength - 1) == -1;
    }
}
