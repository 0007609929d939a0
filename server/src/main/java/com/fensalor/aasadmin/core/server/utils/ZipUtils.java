package com.fensalor.aasadmin.core.server.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.StringUtils;

/**
 * zip压缩/解压 工具类
 *
 */
public class ZipUtils {
	
	public static final String EXT = ".zip";

	private static final String BASE_DIR = "";

	private static final String PATH = "/";

	/**
	 * Constant names are passed to ArchiveStreamFactory as format names and are also used as file
	 * extensions, so they must stay lowercase.
	 */
	public static enum Type {
		/** Archive Formats **/
		zip, jar, tar, ar, arj, cpio, dump;
	}

	/**
	 * Entry names are encoded and decoded as UTF-8 by every stream this factory creates.
	 */
	private static ArchiveStreamFactory factory = new ArchiveStreamFactory("UTF-8"); 

	/**
	 * 默认ZIP压缩方法，压缩包位于源文件当前目录，zip名称为源文件名或源文件夹名
	 * 
	 * @param srcPath
	 * @throws Exception
	 */
	public static void zip(String srcPath) throws Exception {
		zip(new File(srcPath));
	}

	/**
	 * 默认ZIP压缩方法，压缩包位于源文件当前目录，zip名称为源文件名或源文件夹名
	 * 
	 * @param srcFile
	 * @throws Exception
	 */
	public static void zip(File srcFile) throws Exception {
		compress(Type.zip, srcFile);
	}

	/**
	 * 默认ZIP压缩方法，压缩包为传入的destPath
	 * 
	 * @param srcPath
	 * @param destPath
	 * @throws Exception
	 */
	public static void zip(String srcPath, String destPath)
			throws Exception {
		compress(Type.zip, srcPath, destPath);
	}

	/**
	 * 默认ZIP压缩方法，压缩包位于指定目录，zip名称为传入的destPath
	 * 
	 * @param srcPath
	 * @param destPath
	 * @throws Exception
	 */
	public static void zip(String[] srcPath, String destPath)
			throws Exception {
		compress(Type.zip, srcPath, destPath);
	}

	/**
	 * 默认ZIP压缩方法，压缩包位于指定目录，zip名称为传入的destPath
	 * 
	 * @param srcPath
	 * @param destPath
	 * @throws Exception
	 */
	public static void zip(List<String> srcPath, String destPath)
			throws Exception {
		compress(Type.zip, srcPath, destPath);
	}
	
	/**
	 * 压缩成ZIP 方法
	 * @param out 压缩输出流
	 * @param srcFiles 需要压缩的文件列表
	 * @throws Exception
	 */
	public static void zip(OutputStream out,File ...srcFiles) throws Exception {
		compress(Type.zip, out, srcFiles);
	}

	/**
	 * 压缩成ZIP文件 压缩文件与文件路径映射
	 * @param out 压缩输出流
	 * @param srcFiles 需要压缩的文件列表
	 * @throws Exception
	 */
	public static void zip(OutputStream out, Map<File, String> srcFiles)
			throws Exception {
		compress(Type.zip, out, srcFiles);
	}

	
	/**
	 * 递归压缩成ZIP方法
	 * 
	 * @param srcFile 源文件
	 * @param destFile 目标文件
	 * @throws Exception
	 */
	public static void zip(File srcFile, File destFile) throws Exception {
		compress(Type.zip, srcFile, destFile);
	}
	

	/**
	 * 递归压缩成ZIP文件方法
	 * 
	 * @param srcFiles 源文件列表
	 * @param destFile 目标文件
	 * @throws Exception
	 */
	public static void zip(List<File> srcFiles, File destFile) throws Exception {
		compress(Type.zip, srcFiles, destFile);
	}

	/**
	 * 递归压缩成ZIP文件方法
	 * @param srcFiles
	 * @param destFile
	 * @throws Exception
	 */
	public static void zip(File[] srcFiles,File destFile) throws Exception {
		compress(Type.zip, srcFiles, destFile);
	}

	/**
	 * 解压ZIP方法
	 * 
	 * @param srcZipFile
	 * @throws Exception
	 */
	public static void unzip(File srcZipFile) throws Exception {
		unzip(srcZipFile, srcZipFile.getParentFile());
	}

	/**
	 * 解压ZIP方法
	 * 
	 * @param srcZipFile
	 * @param descDir
	 * @throws Exception
	 */
	public static void unzip(File srcZipFile, String descDir) throws Exception {
		unzip(srcZipFile, new File(descDir));
	}

	/**
	 * 解压ZIP方法
	 * 
	 * @param srcZipFile
	 * @param destDir
	 * @throws Exception
	 */
	public static void unzip(String srcZipFile, String destDir)
			throws Exception {
		unzip(new File(srcZipFile), new File(destDir));
	}

	/**
	 * 解压ZIP方法
	 * @param srcZipFile
	 * @param destDir
	 * @throws Exception
	 */
	public static void unzip(File srcZipFile,File destDir) throws Exception {
		uncompress(Type.zip, srcZipFile, destDir);
	}

	/**
	 * 默认压缩方法，压缩包位于源文件当前目录，zip名称为源文件名或源文件夹名
	 * 文件压缩生成文件名为 原文件名.类型名
	 * @throws Exception
	 */
	public static void compress(Type type, String srcPath) throws Exception {
		compress(type, new File(srcPath));
	}

	/**
	 * 默认压缩方法，压缩包位于源文件当前目录，zip名称为源文件名或源文件夹名
	 * 文件压缩生成文件名为 原文件名.类型名
	 * @param srcFile
	 * @throws Exception
	 */
	public static void compress(Type type, File srcFile) throws Exception {
		// Only the last extension of a file name is replaced. For example, "a.tar.gz" becomes
		// "a.tar.zip". A directory keeps its full name, so "logs" becomes "logs.zip".
		String path = (srcFile.isFile() ? srcFile.getName().replaceAll("\\.[^\\.]+$", "") 
				: srcFile.getName()) + "." + type.name();
		compress(type, srcFile, new File(srcFile.getParentFile(), path));
	}

	/**
	 * 默认压缩方法，压缩包为传入的destPath
	 * @param srcPath
	 * @param destPath
	 * @throws Exception
	 */
	public static void compress(Type type, String srcPath, String destPath)
			throws Exception {
		compress(type, new File(srcPath), new File(destPath));
	}

	/**
	 * 默认压缩方法，压缩包为传入的destPath
	 * @param srcPath
	 * @param destPath
	 * @throws Exception
	 */
	public static void compress(Type type, String[] srcPath, String destPath)
			throws Exception {
		File[] files = new File[srcPath.length];
		for (int i = 0; i < srcPath.length; i++) {
			files[i] = new File(srcPath[i]);
		}
		compress(type, files, new File(destPath));
	}

	/**
	 * 默认压缩方法，压缩包为传入的destPath
	 * @param srcPath
	 * @param destPath
	 * @throws Exception
	 */
	public static void compress(Type type, List<String> srcPath, String destPath)
			throws Exception {
		compress(type, srcPath.toArray(new String[srcPath.size()]), destPath);
	}

	/**
	 * 递归压缩成ZIP文件方法
	 * @param srcFile 源文件
	 * @param destFile 目标文件
	 * @throws Exception
	 */
	public static void compress(Type type, File srcFile, File destFile)
			throws Exception {
		// An existing archive is replaced, not appended to.
		if (destFile.exists()) {
			destFile.delete();
		}
		ArchiveOutputStream aos = createArchiveOutputStream(type, destFile);
		try {
			compress(srcFile, aos, BASE_DIR, null);
		} finally {
			// Close the ArchiveOutputStream.
			aos.close();
		}
	}

	/**
	 * 递归压缩成ZIP文件方法
	 * @param srcFiles 源文件列表
	 * @param destFile 目标文件
	 * @throws Exception
	 */
	public static void compress(Type type, List<File> srcFiles, File destFile)
			throws Exception {
		compress(type, srcFiles.toArray(new File[srcFiles.size()]), destFile);
	}

	/**
	 * 压缩文件列表到输出流
	 * @param out 压缩输出流
	 * @param srcFiles 需要压缩的文件列表
	 * @throws Exception
	 */
	public static void compress(Type type, OutputStream out,File ...srcFiles) throws Exception {
		ArchiveOutputStream aos = createArchiveOutputStream(type, out);
		try {
			for(File file : srcFiles){
				compress(file, aos, BASE_DIR, null);
			}
		} finally {
			// Close the ArchiveOutputStream.
			aos.close();
		}
	}
	

	/**
	 * 压缩成ZIP文件 压缩文件与文件路径映射
	 * @param out 压缩输出流
	 * @param srcFiles 需要压缩的文件列表
	 * @throws Exception
	 */
	public static void compress(Type type, OutputStream out, Map<File, String> srcFiles)
			throws Exception {
		ArchiveOutputStream aos = createArchiveOutputStream(type, out);
		try {
			for (Map.Entry<File, String> entry : srcFiles.entrySet()) {
				// The map value becomes the entry name in the archive. Leading slashes are
				// stripped, so "/conf/x.xml" is stored as "conf/x.xml".
				compress(entry.getKey(), aos, BASE_DIR, entry.getValue().replaceAll("^/+", ""));
			}
		} finally {
			// Close the ArchiveOutputStream.
			aos.finish();
			// finish() writes the archive trailer before the caller's stream is closed.
			aos.close();
		}
	}

	/**
	 * 递归压缩成ZIP文件方法
	 * @param srcFiles 源文件列表
	 * @param destFile 目标文件
	 * @throws Exception
	 */
	public static void compress(Type type, File[] srcFiles, File destFile)
			throws Exception {
		if (destFile.exists()) {
			destFile.delete();
		}
		ArchiveOutputStream aos =  createArchiveOutputStream(type, destFile);
		try {
			for(File file : srcFiles){
				compress(file, aos, BASE_DIR, null);
			}
		} finally {
			// Close the ArchiveOutputStream.
			aos.close();
		}
	}

	/**
	 * 压缩输出
	 * @param destFile 目标文件输出
	 * @param type 类型
	 * @throws IOException
	 * @throws ArchiveException
	 */
	private static ArchiveOutputStream createArchiveOutputStream(Type type,
			File destFile) throws IOException, ArchiveException {
		File pFile = destFile.getParentFile();
		// A bare relative name has no parent, so there are no directories to create.
		if (pFile != null && !pFile.exists()) {
			pFile.mkdirs();
		}
		return createArchiveOutputStream(type, new FileOutputStream(destFile));
	}

	/**
	 * 压缩输出
	 * @param out 压缩输出流
	 * @param type 类型
	 * @throws IOException
	 * @throws ArchiveException
	 */
	private static ArchiveOutputStream createArchiveOutputStream(Type type,
			OutputStream out) throws IOException, ArchiveException {
		return factory.createArchiveOutputStream(type.name(), out);
	}
	
	/**
	 * 创建解压输入
	 * @param archiveStreamFactory 工厂
	 * @param type 类型
	 * @param srcFile 源文件
	 * @throws IOException
	 * @throws ArchiveException
	 */
	private static ArchiveInputStream createArchiveInputStream(ArchiveStreamFactory archiveStreamFactory,
			Type type, File srcFile) throws IOException, ArchiveException {
		// A null type takes the factory's detecting overload. Otherwise the enum name selects the
		// format.
		if(type == null){
			return archiveStreamFactory.createArchiveInputStream(new BufferedInputStream(new FileInputStream(srcFile)));
		} else {
			return archiveStreamFactory.createArchiveInputStream(type.name(), new FileInputStream(srcFile));
		}
	}
	
	/**
	 * 递归压缩方法
	 * @param srcFile 源文件
	 * @param aos 压缩输出流
	 * @param parentPath 父路径
	 * @param aliasName 别名
	 * @throws Exception
	 */
	private static void compress(File srcFile, ArchiveOutputStream aos,
			String parentPath, String aliasName) throws Exception {
		if (srcFile.isDirectory()) {
			compressDir(srcFile, aos, parentPath, aliasName);
		} else {
			compressFile(srcFile, aos, parentPath, aliasName);
		}
	}

	/**
	 * 压缩文件夹
	 * @param dir 文件夹
	 * @param aos 压缩输出流
	 * @param parentPath 父路径
	 * @param aliasName 别名
	 * @throws Exception
	 */
	private static void compressDir(File dir, ArchiveOutputStream aos,
			String parentPath, String aliasName) throws Exception {
		// 压缩目录下没有文件，则生成目录
		StringBuilder sb = new StringBuilder();
		sb.append(parentPath);
		// Entry names always use "/" regardless of platform. A directory path always ends with it,
		// so children become "dir/child".
		if (StringUtils.hasText(aliasName)) {
			// 别名不为空，则添加别名
			sb.append(aliasName);
			if (!aliasName.endsWith(PATH)) {
				sb.append(PATH);
			}
		} else {
			// 别名为空，则默认添加文件目录
			sb.append(dir.getName()).append(PATH);
		}
		String path = sb.toString();
		File[] files = dir.listFiles();
		// 判断文件夹是否为空文件夹
		if (files.length < 1) {
			ArchiveEntry entry = aos.createArchiveEntry(dir, path);
			aos.putArchiveEntry(entry);
			// 关闭当前zip目录
			aos.closeArchiveEntry();
		}
		// 是文件夹，则递归压缩
		for (File file : files) {
			compress(file, aos, path, null);
		}
	}

	/**
	 * 压缩文件
	 * @param file 文件
	 * @param aos 压缩输出流
	 * @param parentPath 父路径
	 * @param aliasName 别名
	 * @throws Exception
	 */
	private static void compressFile(File file, ArchiveOutputStream aos,
			String parentPath, String aliasName) throws Exception {
		String path = parentPath
				+ (StringUtils.hasText(aliasName) ? aliasName: file.getName());
		// 创建zip目录
		ArchiveEntry entry = aos.createArchiveEntry(file, path);
		// NioUtil.nioCopy leaves aos open, which lets the next entry follow in the same archive.
		aos.putArchiveEntry(entry);
		// 使用nio方式压缩文件
		NioUtil.nioCopy(file, aos);
		// 关闭当前zip目录
		aos.closeArchiveEntry();
	}

	/**
	 * 默认解压缩方法
	 * @param srcZipFile
	 * @throws Exception
	 */
	public static void uncompress(File srcZipFile) throws Exception {
		uncompress(null, srcZipFile, srcZipFile.getParentFile());
	}

	/**
	 * 默认解压缩方法
	 * @param srcZipFile
	 * @throws Exception
	 */
	public static void uncompress(File srcZipFile, File descDir)
			throws Exception {
		uncompress(null, srcZipFile, descDir);
	}

	/**
	 * 默认解压缩方法
	 * @param type 压缩文件类型
	 * @param srcZipFile 压缩文件
	 * @throws Exception
	 */
	public static void uncompress(Type type, File srcZipFile)
			throws Exception {
		uncompress(type, srcZipFile, srcZipFile.getParentFile());
	}

	/**
	 * 默认解压缩方法
	 * @param type
	 * @param srcZipFile
	 * @param descDir
	 * @throws Exception
	 */
	public static void uncompress(Type type, File srcZipFile, String descDir)
			throws Exception {
		uncompress(type, srcZipFile, new File(descDir));
	}

	/**
	 * 默认解压缩方法
	 * @param type 压缩文件类型
	 * @param srcZipFile 压缩文件
	 * @param destDir 目标文件
	 * @throws Exception
	 */
	public static void uncompress(Type type, String srcZipFile, String destDir)
			throws Exception {
		uncompress(type, new File(srcZipFile), new File(destDir));
	}

	/**
	 * 默认解压缩方法
	 * @param type 压缩文件类型
	 * @param srcZipFile 压缩文件
	 * @param destDir 目标文件
	 * @throws Exception
	 */
	public static void uncompress(Type type, File srcZipFile, File destDir)
			throws Exception {
		ArchiveInputStream ais = createArchiveInputStream(factory, type, srcZipFile);
		try {
			// A null destDir resolves against the working directory, both here and in new
			// File(destDir, name).
			String destCanonical = (destDir == null ? new File("") : destDir).getCanonicalPath();
			while (true) {
				ArchiveEntry entry;
				try {
					entry = ais.getNextEntry();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				if (entry == null) {
					break;
				}
				String entryName = entry.getName();
				File file = new File(destDir, entryName);
				// 拒绝解压到目标目录之外的条目
				String fileCanonical = file.getCanonicalPath();
				// Rejects entries whose canonical path leaves destDir, for example "../x".
				// Appending the separator stops "/dest2" from passing as a child of "/dest".
				if (!fileCanonical.equals(destCanonical)
						&& !fileCanonical.startsWith(destCanonical + File.separator)) {
					throw new IOException("Illegal entry: " + entryName);
				}
				// For a directory entry, an existing directory is left untouched, and a missing
				// one is created along with its parents.
				if (entry.isDirectory()) {
					// 是目录
					if (file.exists()) {
						if(file.isFile()){
							file.delete();
						}
					} else {
						forceCreateParentDirs(file);
						file.mkdirs();
					}
				} else {
					// 是文件
					if (file.exists()) {
						// 文件覆盖，删除原文件复制文件
						FileSystemUtils.deleteRecursively(file);
					} else {
						// 文件不存在 创建父目录
						forceCreateParentDirs(file);
					}
					NioUtil.nioCopy(ais, file);
				}
			}
		} catch (Exception e) {
			// Every failure, including the illegal-entry IOException, reaches callers as a
			// RuntimeException.
			throw new RuntimeException(e);
		} finally {
			// 关闭
			ais.close();
		}
	}

	/**
	 * 强制文件父路径，在删除原文件目录的时候格式化目录结构
	 * @param file
	 */
	public static void forceCreateParentDirs(File file) {
		// A parent that exists as a plain file is deleted and recreated as a directory.
		File p = file.getParentFile();
		if (p != null) {
			if(p.exists()){
				if (p.isFile()) {
					p.delete();
					p.mkdirs();
				}
			} else {
				// mkdirs fails when some ancestor is a plain file. deleteParentFile removes the
				// nearest existing ancestor if it is a file, then mkdirs retries. For example, for
				// a/b/c.txt with file "a", "a" is deleted and a/b is created.
				if(!p.mkdirs()){
					deleteParentFile(p);
					p.mkdirs();
				}
			}
		}
	}

	/**
	 * 删除父文件，格式化目录结构
	 * @param file
	 */
	private static void deleteParentFile(File file) {
		// Walks upward only through missing ancestors. It stops at the first one that exists, and
		// deletes that one only if it is a file.
		File p = file.getParentFile();
		if (p != null) {
			if(p.exists()){
				if (p.isFile()) {
					p.delete();
				}
			} else {
				deleteParentFile(p);
			}
		}
	}
}
