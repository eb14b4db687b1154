package com.TorleTro.narasimman.whatsappstatusapp;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the Instagram and Facebook downloaders share: the copied link, and the download of a post's
 * media, whose address is read from the og:video meta tag of the post's page (og:image when asked).
 */
public class MediaPageParser {

    /**
     * Any <meta ...> tag; CASE_INSENSITIVE lets <META> match as well.
     */
    private static final Pattern META_TAG = Pattern.compile("<meta\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Only quoted values match: group 2 holds a double-quoted value, group 3 a single-quoted one.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
    /**
     * Only &amp;, &quot; and numeric references are decoded; &#38; and &#x26; both give "&".
     */
    private static final Pattern ENTITY = Pattern.compile("&(amp|quot|#(\\d+)|#[xX]([0-9a-fA-F]+));");

    /**
     * The copied text when it holds a link of the site, as ClipBoardService tests it; else "".
     */
    public static String copiedLink(Context context, String site) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the first item of the clip is read, and contains is case sensitive.
            String copied = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            return copied.contains(site) ? copied.trim() : "";
        } catch (Exception e) {
            // nothing or no text copied
            return "";
        }
    }

    /**
     * Fetches the page at the link off the main thread and hands its video (else, with
     * imageFallback, its picture) to DownloadManager, into the public Downloads folder. Without the
     * storage permission it is asked for first; the activity downloads again when it is granted.
     */
    public static void download(final Activity activity, String link, final String site, final boolean imageFallback) {
        // Trimmed so a link pasted with spaces or a newline still parses as a URL.
        final String pageUrl = link.trim();
        if (pageUrl.isEmpty()) {
            Toast.makeText(activity, "Paste the link of the " + site + " post first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        // Network I/O on the main thread throws NetworkOnMainThreadException, so the page is
        // fetched here and the result posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String video = null;
                String image = null;
                try {
                    String html = fetchPage(pageUrl);
                    // The first of these names present on the page wins, in this order.
                    video = findMeta(pageUrl, html, "og:video", "og:video:url", "og:video:secure_url");
                    if (video == null && imageFallback) {
                        image = findMeta(pageUrl, html, "og:image");
                    }
                } catch (Exception e) {
                    // no page at the link, or no network: nothing found
                }
                // Copied into finals for the inner Runnable; any failure above leaves both null
                // and ends in the toast.
                final String videoUrl = video;
                final String imageUrl = image;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (videoUrl != null) {
                            // The millisecond stamp keeps repeated downloads apart, as in
                            // Instagram_<millis>.mp4.
                            enqueue(activity, videoUrl, site + "_" + System.currentTimeMillis() + ".mp4");
                        } else if (imageUrl != null) {
                            enqueue(activity, imageUrl, site + "_" + System.currentTimeMillis() + ".jpg");
                        } else {
                            Toast.makeText(activity, "No " + (imageFallback ? "video or picture" : "video") + " found at this link", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static void enqueue(Activity activity, String mediaUrl, String fileName) {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(mediaUrl));
        // Writing to the public Downloads folder is why WRITE_EXTERNAL_STORAGE is checked first.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(req);
        Toast.makeText(activity, "Downloading " + fileName + " to Downloads", Toast.LENGTH_LONG).show();
    }

    private static String fetchPage(String pageUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        // 15 s to connect and 15 s between reads; a timeout throws and counts as nothing found.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // the sites give their og tags to browsers
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36");
        try {
            // \A matches only at the start of input, so next() returns the whole body as one
            // token. An error status throws IOException here, and an empty body
            // NoSuchElementException; the caller's catch takes both.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The content of the meta tag with the first of the names found, resolved against the page;
     * null when there is none or it is not an http(s) address. The attributes may come in either
     * order.
     */
    static String findMeta(String pageUrl, String html, String... names) throws IOException {
        Map<String, String> metas = new HashMap<>();
        Matcher tag = META_TAG.matcher(html);
        while (tag.find()) {
            String property = null;
            String content = null;
            // Attributes are read from this one tag, so a property is never paired with another
            // tag's content.
            Matcher attribute = ATTRIBUTE.matcher(tag.group());
            while (attribute.find()) {
                // Attribute names are lowercased, but the property values they carry are compared
                // as written.
                String name = attribute.group(1).toLowerCase(Locale.US);
                String value = attribute.group(2) != null ? attribute.group(2) : attribute.group(3);
                if (name.equals("property")) {
                    // Only property is read: a tag carrying name="og:video" is ignored.
                    property = value;
                } else if (name.equals("content")) {
                    content = decodeEntities(value).trim();
                }
            }
            // The first tag with a given property wins; later duplicates are dropped.
            if (property != null && content != null && !metas.containsKey(property)) {
                metas.put(property, content);
            }
        }
        for (String name : names) {
            if (metas.containsKey(name)) {
                // A relative content such as /v.mp4 takes the page's protocol and host; a
                // malformed one throws MalformedURLException.
                URL url = new URL(new URL(pageUrl), metas.get(name));
                // http and https pass; any other protocol gives null, and the later names are not
                // tried because the search stops at the first name present.
                return url.getProtocol().startsWith("http") ? url.toString() : null;
            }
        }
        return null;
    }

    private static String decodeEntities(String text) {
        Matcher entity = ENTITY.matcher(text);
        StringBuffer decoded = new StringBuffer();
        while (entity.find()) {
            String replacement;
            if (entity.group(2) != null) {
                // Decimal reference: &#233; gives é. Too many digits throw NumberFormatException,
                // a value over 0x10FFFF IllegalArgumentException.
                replacement = new String(Character.toChars(Integer.parseInt(entity.group(2))));
            } else if (entity.group(3) != null) {
                // Hex reference; a code point beyond the BMP, such as &#x1F600;, becomes two
                // chars.
                replacement = new String(Character.toChars(Integer.parseInt(entity.group(3), 16)));
            } else {
                // Group 1 is amp or quot here, as the numeric forms are taken above.
                replacement = entity.group(1).equals("amp") ? "&" : "\"";
            }
            // quoteReplacement stops a decoded $ or \ from being read as a group reference.
            entity.appendReplacement(decoded, Matcher.quoteReplacement(replacement));
        }
        entity.appendTail(decoded);
        return decoded.toString();
    }
}
