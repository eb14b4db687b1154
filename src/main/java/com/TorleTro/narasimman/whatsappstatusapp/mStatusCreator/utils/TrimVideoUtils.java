package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.utils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts a range of an MP4 file into a new MP4 file with mp4parser. Blocking: call it off the main
 * thread.
 */
public class TrimVideoUtils {

    /**
     * Writes [startMs, endMs] of src to dst. The start moves back to the key frame before it, so
     * the new file starts with a whole picture.
     */
    public static void startTrim(File src, File dst, long startMs, long endMs) throws IOException {
        // Equal or reversed times are refused up front, because they would give a file without
        // samples.
        if (endMs <= startMs) {
            throw new IOException("The end must come after the start");
        }
        checkMp4(src);
        FileDataSourceImpl dataSource = new FileDataSourceImpl(src);
        try {
            Movie movie;
            try {
                // Runtime exceptions from parsing become IOException, so callers handle one
                // failure type.
                movie = MovieCreator.build(dataSource);
            } catch (RuntimeException e) {
                throw new IOException("Not an MP4 video", e);
            }
            List<Track> tracks = movie.getTracks();
            if (tracks == null || tracks.isEmpty()) {
                throw new IOException("Not an MP4 video");
            }
            // For example, 1500 ms becomes 1.5. All track times below are in seconds.
            double startTime = startMs / 1000.0;
            double endTime = endMs / 1000.0;

            // the first track with key frames (the video) decides where the cut really starts
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    // Only the start moves, so the file can be longer than asked. For example,
                    // with key frames every 2 s, a start of 3.2 s becomes 2.0 s.
                    startTime = syncSampleTimeBefore(track, startTime);
                    break;
                }
            }

            List<Track> cropped = new ArrayList<>();
            for (Track track : tracks) {
                long[] durations = track.getSampleDurations();
                // Sample durations are in timescale units. For example, 3003 at timescale 90000 is
                // about 0.0334 s.
                double timescale = track.getTrackMetaData().getTimescale();
                long startSample = -1;
                long endSample = durations.length;
                double currentTime = 0;
                for (int i = 0; i < durations.length; i++) {
                    // Half a millisecond of slack absorbs rounding in the summed durations, so a
                    // sample starting exactly at the cut time is kept.
                    if (startSample < 0 && currentTime >= startTime - 0.0005) {
                        startSample = i;
                    }
                    // endSample is exclusive: the first sample starting at or after endTime is
                    // left out. If no sample starts that late, the track runs to its last sample.
                    if (currentTime >= endTime - 0.0005) {
                        endSample = i;
                        break;
                    }
                    currentTime += durations[i] / timescale;
                }
                // A track with no samples in the range, such as audio shorter than the start, is
                // dropped instead of written empty.
                if (startSample >= 0 && endSample > startSample) {
                    cropped.add(new CroppedTrack(track, startSample, endSample));
                }
            }
            if (cropped.isEmpty()) {
                throw new IOException("The chosen range holds no video");
            }
            movie.setTracks(cropped);

            DefaultMp4Builder builder = new DefaultMp4Builder();
            // the default fragmenter writes no chunk at all for a short track with one key frame
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            Container out = builder.build(movie);
            FileOutputStream fos = new FileOutputStream(dst);
            FileChannel fc = fos.getChannel();
            try {
                out.writeContainer(fc);
            } finally {
                fc.close();
                fos.close();
            }
        } finally {
            dataSource.close();
        }
    }

    // mp4parser can spin on a file that is not made of boxes, so walk the top level boxes first
    private static void checkMp4(File src) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(src, "r");
        try {
            long length = raf.length();
            long offset = 0;
            boolean hasMoov = false;
            byte[] type = new byte[4];
            // Each box header is a 4-byte big-endian size followed by a 4-byte type. The walk
            // stops when fewer than 8 bytes remain.
            while (offset + 8 <= length) {
                raf.seek(offset);
                // The mask reads the size as unsigned, so sizes above 2 GB do not turn negative.
                long size = raf.readInt() & 0xffffffffL;
                raf.readFully(type);
                // A size of 1 means a 64-bit size follows the type, which makes the header 16
                // bytes long.
                if (size == 1) {
                    if (offset + 16 > length) {
                        throw new IOException("Not an MP4 video");
                    }
                    size = raf.readLong();
                } else if (size == 0) {
                    size = length - offset;
                }
                // Every accepted size is at least 8, so offset always grows and the loop ends.
                // Negative 64-bit sizes are refused here as well.
                if (size < 8 || offset + size > length) {
                    throw new IOException("Not an MP4 video");
                }
                // The moov box holds the track tables mp4parser reads, so a file without one
                // cannot be cut.
                if ("moov".equals(new String(type, "ISO-8859-1"))) {
                    hasMoov = true;
                }
                offset += size;
            }
            if (!hasMoov) {
                throw new IOException("Not an MP4 video");
            }
        } finally {
            raf.close();
        }
    }

    // time in seconds of the last key frame at or before time
    private static double syncSampleTimeBefore(Track track, double time) {
        long[] syncSamples = track.getSyncSamples();
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        double result = 0;
        double currentTime = 0;
        // Samples are walked in order, keeping the start time of the last sync sample not after
        // time. If no sync sample comes that early, the result stays 0.
        for (int i = 0; i < durations.length; i++) {
            if (currentTime > time + 0.0005) {
                break;
            }
            // sync sample numbers start at 1
            if (Arrays.binarySearch(syncSamples, i + 1) >= 0) {
                result = currentTime;
            }
            currentTime += durations[i] / timescale;
        }
        return result;
    }
}
