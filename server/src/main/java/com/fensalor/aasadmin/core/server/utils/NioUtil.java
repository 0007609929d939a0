/*
 * Copies bytes between files, streams, strings and directories through FileChannel and
 * memory-mapped buffers. Methods that read or write a whole file map it with FileChannel.map and
 * copy through the mapping. In finally they close the channel and the RandomAccessFile, ignoring
 * close errors, then release the mappings through unmap. Each AndClose variant delegates to the
 * matching nioCopy and then closes the caller's stream. nioCopy(File, File) recurses into
 * directories, creating each target directory before copying its entries.
 */
package com.fensalor.aasadmin.core.server.utils;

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
	 * 使用nio模式copy文件到指定输出流
	 * @param file 源文件
	 * @param out 指定输出流
	 * @throws IOException
	 */
	public static void nioCopy(File file, OutputStream out) throws IOException {
		RandomAccessFile raf = null;
		FileChannel fci = null;
		MappedByteBuffer mbbi = null;
		try {
			raf = new RandomAccessFile(file, "r");
			fci = raf.getChannel();
			long size = fci.size();
			mbbi = fci.map(FileChannel.MapMode.READ_ONLY, 0, size);
			byte[] bytes = null;
			// Files over 8192 bytes are sent in 8192-byte chunks filled by relative get(); smaller
			// ones take one bulk get. For 20000 bytes the loop writes two chunks (total 16384),
			// because 3616 left is not more than 8192, and the tail writes 3616. For exactly 16384
			// bytes the loop writes one chunk and the tail writes the other 8192.
			int limit = 8192;
			if (size > limit) {
				bytes = new byte[limit];
				long total = 0;
				int j = 0;
				while (size - total > limit) {
					for (j = 0; j < limit; j++) {
						bytes[j] = mbbi.get();
					}
					out.write(bytes, 0, limit);
					total += limit;
				}
				for (j = 0; j < size - total; j++) {
					bytes[j] = mbbi.get();
				}
				out.write(bytes, 0, (int)(size - total));
			} else {
				// The cast to int cannot overflow here because this branch only runs when size is
				// at most 8192.
				bytes = new byte[(int)size];
				mbbi.get(bytes, 0, bytes.length);
				out.write(bytes, 0, bytes.length);
			}
		} finally {
			try {
				if (fci != null) {
					fci.close();
				}
			} catch (IOException e) {
				
			}
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				
			}
			// mbbi is still null if opening or mapping failed, and unmap returns at once for null.
			unmap(mbbi);
		}
	}
	
	/**
	 * The output stream is closed whether the copy succeeds or throws. A close failure is ignored,
	 * so an exception from the copy is the one that reaches the caller.
	 */
	public static void nioCopyAndClose(File file, OutputStream out) throws IOException {
		try {
			nioCopy(file, out);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				
			}
		}	
	}
	
	/**
	 * 使用nio模式copy输入流到指定文件
	 * @param in 输入流
	 * @param file 指定文件
	 * @throws IOException
	 */
	public static void nioCopy(InputStream in, File file) throws IOException {
		RandomAccessFile rafo = null;
		FileChannel fco = null;
		try {
			rafo = new RandomAccessFile(file, "rw");
			fco = rafo.getChannel();
			
			byte[] buffer = new byte[8192];
			int bytesRead = -1;
			while ((bytesRead = in.read(buffer)) != -1) {
				// Wrapping only bytesRead bytes keeps a short final read from writing stale bytes
				// left in the buffer from the previous round.
				fco.write(ByteBuffer.wrap(buffer, 0, bytesRead)); 
			}			
		} finally {
			try {
				if (fco != null) {
					fco.close();
				}
			} catch (IOException e) {
				
			}
			try {
				if (rafo != null) {
					rafo.close();
				}
			} catch (IOException e) {
				
			}
		}
	}
	
	public static void nioCopyAndClose(InputStream in, File file) throws IOException {
		try {
			nioCopy(in, file);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				
			}
		}	
	}
	
	/**
	 * 使用nio模式copy文件到指定目录
	 * @param in 源文件
	 * @param out 指定目录
	 * @throws IOException
	 */
	public static void nioCopy(File in, File out) throws IOException {
		// A path that is neither a directory nor a file does nothing. A null from listFiles leaves
		// the created directory empty.
		if (in.isDirectory()) {
			out.mkdirs();
			File[] entries = in.listFiles();
			if (entries != null) {
				for (File entry : entries) {
					nioCopy(entry, new File(out, entry.getName()));
				}
			}
		} else if (in.isFile()) {
			RandomAccessFile rafi = null;
			FileChannel fci = null;
			MappedByteBuffer mbbi = null;			

			RandomAccessFile rafo = null;			
			FileChannel fco = null;
			
			MappedByteBuffer mbbo = null;
			try {
				rafi = new RandomAccessFile(in, "r");
				fci = rafi.getChannel();
				long size = fci.size();
				mbbi = fci.map(FileChannel.MapMode.READ_ONLY, 0, size);	
				
				rafo = new RandomAccessFile(out, "rw");
				fco = rafo.getChannel();
				// 截去目标文件超出源文件大小的旧内容
				fco.truncate(size);
				
				// In READ_WRITE mode, map grows the file to size if it is shorter. Together with
				// the truncate above, this leaves the target exactly as long as the source.
				mbbo = fco.map(FileChannel.MapMode.READ_WRITE, 0, size);
				for (int i = 0; i < size; i++) {
					// The absolute get(i) leaves mbbi's position unchanged, while the relative put
					// advances mbbo by one byte each time.
					mbbo.put(mbbi.get(i));
				}				
			} finally {
				try {
					if (fci != null) {
						fci.close();
					}
				} catch (IOException e) {
					
				}
				try {
					if (rafi != null) {
						rafi.close();
					}
				} catch (IOException e) {
					
				}
				try {
					if (fco != null) {
						fco.close();
					}
				} catch (IOException e) {
					
				}
				try {
					if (rafo != null) {
						rafo.close();
					}
				} catch (IOException e) {
					
				}			
				// The nested finally unmaps mbbo even when unmapping mbbi throws.
				try {
					unmap(mbbi);
				} finally {
					unmap(mbbo);
				}
			}
		}
	}
	
	/**
	 * 使用nio模式copy字符串到指定文件
	 * @param in 字符串
	 * @param out 指定文件
	 * @throws IOException
	 */
	public static void nioCopy(String in, File out) throws IOException {
		RandomAccessFile rafo = null;			
		FileChannel fco = null;
		
		MappedByteBuffer mbbo = null;
		try {
			// getBytes() encodes with the platform default charset, so the file's byte length
			// depends on that charset.
			byte[] bytes = in.getBytes();
			long size = bytes.length;
			
			rafo = new RandomAccessFile(out, "rw");
			fco = rafo.getChannel();
			// 截去文件中超出新内容的旧内容
			fco.truncate(size);
			
			mbbo = fco.map(FileChannel.MapMode.READ_WRITE, 0, size);
			mbbo.put(bytes);						
		} finally {
			try {
				if (fco != null) {
					fco.close();
				}
			} catch (IOException e) {
				
			}
			try {
				if (rafo != null) {
					rafo.close();
				}
			} catch (IOException e) {
				
			}			
			unmap(mbbo);
		}
	}
	
	/**
	 * 关闭MapperByteBuffer并释放
	 * 
	 * @param mbb 需要释放的MBB，可为null
	 */
	public static void unmap(MappedByteBuffer mbb) {
		try {
			// Callers pass null when mapping never happened, so null is allowed.
			if (mbb == null) {
				return;
			}
			// Looks up a public no-argument cleaner() on the runtime buffer class, then calls
			// clean() on the result. A null cleaner is skipped. Where the runtime refuses that
			// reflective access (Java 9 and later), Unsafe.invokeCleaner releases the buffer.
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
			// Fallback path: the Unsafe singleton is read from its private static field theUnsafe.
			try {
				Field field = Unsafe.class.getDeclaredField("theUnsafe");
				field.setAccessible(true);
				((Unsafe) field.get(null)).invokeCleaner(mbb);
			} catch (Exception ex) {
				// A failure of the fallback as well is rethrown unchecked, so the caller's finally
				// block ends with this exception.
				throw new RuntimeException(ex);
			}
		} 	
	}
}
