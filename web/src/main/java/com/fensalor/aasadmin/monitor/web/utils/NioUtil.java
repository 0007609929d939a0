/*
 * Copies bytes between files, streams and strings using FileChannel and memory-mapped buffers.
 * Reading a file maps its whole length read-only. Writing a file either maps a read-write region
 * sized first with setLength, or writes stream chunks through the channel. Each copy method opens
 * its own RandomAccessFile and channel and closes them in a finally block, dropping close errors
 * so that the copy's own exception reaches the caller. It then releases its mappings last through
 * unmap, since a mapping stays valid after its channel is closed. The AndClose variants also close
 * the caller's stream.
 */
package com.fensalor.aasadmin.monitor.web.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import sun.misc.Unsafe;

public class NioUtil {

    /**
     * Sends the whole file to out and leaves out open. A file longer than limit goes out in
     * limit-sized chunks through one reused buffer. A shorter one, including an empty file, goes
     * out in a single write of its exact length.
     */
    @SuppressWarnings("resource")
    public static void  nioCopy(File in, OutputStream out) throws IOException {
        RandomAccessFile rafi = null;
        FileChannel fci = null;
        MappedByteBuffer mbbi = null;
        try {
            rafi = new RandomAccessFile(in, "r");
            fci = rafi.getChannel(); 

            long size = fci.size(); 
            mbbi = fci.map(FileChannel.MapMode.READ_ONLY, 0, size);
            
            byte[] bytes = null;
            int limit = 8192;
            // Example: with size 20000, full chunks are written at total 0 and 8192, leaving total
            // 16384 and a 3616-byte tail. With size 16384, the tail is exactly 8192, because the
            // chunk loop's test is strictly greater.
            if (size > limit) {
                bytes = new byte[limit];
                long total = 0;
                int j = 0;
                while (size - total > limit) {
                    while (j < limit) {
                        bytes[j] = mbbi.get();
                        j++;
                    }
                    out.write(bytes, 0, limit);
                    total += limit;
                    // Reset so that the next chunk, or the tail loop, refills the buffer from
                    // index 0.
                    j = 0;
                }
                while (j < size - total) {
                    bytes[j] = mbbi.get();
                    j++;
                }
                // the remainder is at most limit bytes
                out.write(bytes, 0, (int)(size - total));
            } else {
                bytes = new byte[(int)size];
                mbbi.get(bytes, 0, bytes.length);
                out.write(bytes, 0, bytes.length);
            }
        } finally {
            try {
                if (fci != null) {
                    fci.close();
                }
            } catch (IOException e) { }

            try {
                if (rafi != null) {
                    rafi.close();
                }
            } catch (IOException e) { }

            unmap(mbbi);
        }
    }

    /**
     * Copies as above, then closes out even when the copy throws. An error from that close is
     * dropped, so the copy's exception is the one that propagates.
     */
    public static void  nioCopyAndClose(File in, OutputStream out) throws IOException {
        try {
            nioCopy(in, out); 
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) { }
        }
    }

    /**
     * Writes all of in, up to end of stream, into file from offset 0, creating the file if it is
     * absent. The stream in is left open.
     */
    @SuppressWarnings("resource")
    public static void  nioCopy(InputStream in, File file) throws IOException {
        RandomAccessFile rafo = null;
        FileChannel fco = null;
        try {
            rafo = new RandomAccessFile(file, "rw");
            fco = rafo.getChannel();

            byte[] buffer = new byte[8192];
            int bytesRead = -1;

            while ((bytesRead = in.read(buffer)) != -1) {
                // Wrapping only bytesRead bytes keeps a short read from writing stale bytes left
                // in the buffer by an earlier pass.
                fco.write(ByteBuffer.wrap(buffer, 0, bytesRead));
            }
            // drop leftover bytes of a previously longer file
            fco.truncate(fco.position());
        } finally {
            try {
                if (fco != null) {
                    fco.close();
                }
            } catch (IOException e) { }

            try {
                if (rafo != null) {
                    rafo.close();
                }
            } catch (IOException e) { }
        }
    }

    /**
     * Same as the other variant, but it closes the source stream in after the copy.
     */
    public static void  nioCopyAndClose(InputStream in, File file) throws IOException {
        try {
            nioCopy(in, file);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) { }
        }
    }

    /**
     * Copies a regular file, or a directory tree by recursing into each entry under the same name
     * inside out. An input that is neither a directory nor a regular file, such as a missing path,
     * copies nothing and throws nothing. An unreadable directory, for which listFiles gives null,
     * is created empty.
     */
    public static void  nioCopy(File in, File out) throws IOException {
        if (in.isDirectory()) {
            out.mkdirs();
            File[] files = in.listFiles();
            if (files != null) {
                for (File f : files) {
                    nioCopy(f, new File(out, f.getName()));
                }
            }
        } else if (in.isFile()) {
            @SuppressWarnings("resource")
            RandomAccessFile rafi = null, rafo = null;
            FileChannel fci = null, fco = null;
            MappedByteBuffer mbbi = null, mbbo = null;
            try {
                rafi = new RandomAccessFile(in, "r");
                fci = rafi.getChannel(); 

                long size = fci.size(); 
                mbbi = fci.map(FileChannel.MapMode.READ_ONLY, 0, size);

                rafo = new RandomAccessFile(out, "rw");
                // Sizing out to exactly size first lets the read-write mapping cover the whole
                // copy and cuts off any longer former content.
                rafo.setLength(size);
                fco = rafo.getChannel();
                mbbo = fco.map(FileChannel.MapMode.READ_WRITE, 0, size);

                for (int i = 0; i < size; i++) {
                    mbbo.put(mbbi.get(i));
                }
            } finally {
                try {
                    if (fci != null) {
                        fci.close();
                    }
                } catch (IOException e) { }

                try {
                    if (rafi != null) {
                        rafi.close();
                    }
                } catch (IOException e) { }

                try {
                    if (fco != null) {
                        fco.close();
                    }
                } catch (IOException e) { }

                try {
                    if (rafo != null) {
                        rafo.close();
                    }
                } catch (IOException e) { }

                // The nested finally releases the target mapping even when releasing the source
                // mapping throws.
                try {
                    unmap(mbbi);
                } finally {
                    unmap(mbbo);
                }
            }
        }
    }

    /**
     * Writes the bytes of contents, encoded by getBytes with the platform default charset, over
     * out. The file length is set to exactly that many bytes first, so no older content remains,
     * and an empty string leaves an empty file.
     */
    @SuppressWarnings("resource")
    public static void  nioCopy(String contents, File out) throws IOException {
        RandomAccessFile rafo = null;
        FileChannel fco = null;
        MappedByteBuffer mbbo = null;

        try {
            byte[] bytes = contents.getBytes();
            long size = bytes.length;

            rafo = new RandomAccessFile(out, "rw");
            rafo.setLength(size);
            fco = rafo.getChannel();
            mbbo = fco.map(FileChannel.MapMode.READ_WRITE, 0, size);
            mbbo.put(bytes);
        } finally {
            try {
                if (fco != null) {
                    fco.close();
                }
            } catch (IOException e) { }

            try {
                if (rafo != null) {
                    rafo.close();
                }
            } catch (IOException e) { }
            
            unmap(mbbo);
        }
    }

	/**
	 * Releases a mapping at once through its cleaner, found by reflection, instead of waiting for
	 * garbage collection. Null is ignored. Where the runtime refuses that reflective access (Java 9
	 * and later), Unsafe.invokeCleaner releases the mapping; a failure there is rethrown as a
	 * RuntimeException.
	 */
	public static void unmap(MappedByteBuffer mbb) {
		try {
			if (mbb == null) {
				return;
			}

			Method method = mbb.getClass().getMethod("cleaner");
			if (method != null) {
				method.setAccessible(true);
				Object cleaner = method.invoke(mbb);
				if (cleaner != null) {
					method = cleaner.getClass().getMethod("clean");
					if (method != null) {
						method.setAccessible(true);
						method.invoke(cleaner);
					}
				}
			}
		} catch (Exception e) {
			// Reached on any exception from the reflective path, not only on refused access.
			// Reading theUnsafe with a null receiver works because it is a static field.
			try {
				Field field = Unsafe.class.getDeclaredField("theUnsafe");
				field.setAccessible(true);
				((Unsafe) field.get(null)).invokeCleaner(mbb);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
	}
}
