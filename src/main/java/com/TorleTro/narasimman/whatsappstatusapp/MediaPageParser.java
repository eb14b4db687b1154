package com.TorleTro.narasimman.whatsappstatusapp;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a post's page off the main thread and finds the address of its media: the og:video meta
 * tag (or og:video:url, og:video:secure_url), else Facebook's hd_src / sd_src page data, else,
 * when asked, og:image. Used by the Instagram and Facebook downloaders.
 */
public class MediaPageParser {

    /**
     * Called on the main thread. isVideo is false only when the og:image fallback was taken.
     */
    public interface Callback {
        void onMediaFound(String mediaUrl, boolean isVideo);

        void onNoMedia();

        void onFailure();
    }

    // The sites serve their og tags to browsers, so the page is asked for as a desktop browser would
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    private static final int MAX_REDIRECTS = 5;

    private static final Pattern META_TAG = Pattern.compile("<meta\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]{1,5}|#[0-9]{1,6}|amp|quot|apos|lt|gt);");
    private static final Pattern JSON_UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static void fetchMediaUrl(String link, final boolean imageFallback, final Callback callback) {
        String trimmed = link.trim();
        if (!trimmed.matches("(?i)^https?://.*")) {
            trimmed = "https://" + trimmed;
        }
        final String pageUrl = trimmed;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String html;
                try {
                    html = fetchPage(pageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                    return;
                }
                final String videoUrl = absolute(pageUrl, findVideoUrl(html));
                final String imageUrl = videoUrl == null && imageFallback ? absolute(pageUrl, findImageUrl(html)) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoUrl != null) {
                            callback.onMediaFound(videoUrl, true);
                        } else if (imageUrl != null) {
                            callback.onMediaFound(imageUrl, false);
                        } else {
                            callback.onNoMedia();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * HttpURLConnection will not follow a redirect from http to https, so redirects are followed
     * here by hand.
     */
    public static String fetchPage(String pageUrl) throws IOException {
        URL url = new URL(pageUrl);
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", USER_AGENT);
            connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,*/*;q=0.8");
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    url = new URL(url, location);
                    continue;
                }
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                StringBuilder page = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                try {
                    char[] buffer = new char[8192];
                    int read;
                    while ((read = reader.read(buffer)) != -1) {
                        page.append(buffer, 0, read);
                    }
                } finally {
                    reader.close();
                }
                return page.toString();
            } finally {
                connection.disconnect();
            }
        }
        throw new IOException("Too many redirects for " + pageUrl);
    }

    /**
     * og:video first, then Facebook's hd_src and sd_src fields; null when the page has none.
     */
    public static String findVideoUrl(String html) {
        String url = findMeta(html, "og:video", "og:video:url", "og:video:secure_url");
        if (url == null) {
            url = findJsonField(html, "hd_src");
        }
        if (url == null) {
            url = findJsonField(html, "sd_src");
        }
        return url;
    }

    public static String findImageUrl(String html) {
        return findMeta(html, "og:image", "og:image:url", "og:image:secure_url");
    }

    /**
     * The content of the first meta tag whose property (or name) is the first of the given names
     * found; the attributes may come in either order.
     */
    static String findMeta(String html, String... names) {
        Map<String, String> metas = new HashMap<>();
        Matcher tag = META_TAG.matcher(html);
        while (tag.find()) {
            String property = null;
            String content = null;
            Matcher attribute = ATTRIBUTE.matcher(tag.group());
            while (attribute.find()) {
                String name = attribute.group(1).toLowerCase(Locale.US);
                String value = attribute.group(2) != null ? attribute.group(2) : attribute.group(3);
                if (name.equals("property") || (name.equals("name") && property == null)) {
                    property = value.trim().toLowerCase(Locale.US);
                } else if (name.equals("content")) {
                    content = decodeEntities(value).trim();
                }
            }
            if (property != null && content != null && !content.isEmpty() && !metas.containsKey(property)) {
                metas.put(property, content);
            }
        }
        for (String name : names) {
            if (metas.containsKey(name)) {
                return metas.get(name);
            }
        }
        return null;
    }

    private static String findJsonField(String html, String field) {
        Matcher matcher = Pattern.compile("\"" + field + "\"\\s*:\\s*\"([^\"]+)\"").matcher(html);
        if (!matcher.find()) {
            return null;
        }
        // JSON escapes the slashes and some characters of the address
        Matcher unicode = JSON_UNICODE.matcher(matcher.group(1).replace("\\/", "/"));
        StringBuffer url = new StringBuffer();
        while (unicode.find()) {
            unicode.appendReplacement(url, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(unicode.group(1), 16))));
        }
        unicode.appendTail(url);
        return url.toString();
    }

    static String decodeEntities(String text) {
        Matcher entity = ENTITY.matcher(text);
        StringBuffer decoded = new StringBuffer();
        while (entity.find()) {
            String name = entity.group(1);
            String replacement;
            if (name.startsWith("#x") || name.startsWith("#X")) {
                replacement = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            } else if (name.startsWith("#")) {
                replacement = new String(Character.toChars(Integer.parseInt(name.substring(1))));
            } else if (name.equals("amp")) {
                replacement = "&";
            } else if (name.equals("quot")) {
                replacement = "\"";
            } else if (name.equals("apos")) {
                replacement = "'";
            } else if (name.equals("lt")) {
                replacement = "<";
            } else {
                replacement = ">";
            }
            entity.appendReplacement(decoded, Matcher.quoteReplacement(replacement));
        }
        entity.appendTail(decoded);
        return decoded.toString();
    }

    /**
     * Resolves the address against the page and keeps it only if DownloadManager can fetch it
     * (http or https).
     */
    private static String absolute(String pageUrl, String mediaUrl) {
        if (mediaUrl == null) {
            return null;
        }
        try {
            URL url = new URL(new URL(pageUrl), mediaUrl);
            String protocol = url.getProtocol();
            return protocol.equals("http") || protocol.equals("https") ? url.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
