/*
 * Maps each download platform to its name in -libPlatform and in the download path, to its library
 * file name, and to the OS and architecture of the running JVM.
 */
package oracle.backup.util;

import java.util.Locale;

/**
 * The platforms for which a backup library can be downloaded.
 */
public class Platforms {

	public enum Platform {
		PLATFORM_LINUX64("linux64"),
		PLATFORM_WINDOWS64("windows64"),
		PLATFORM_SOLARIS_SPARC64("solaris_sparc64"),
		PLATFORM_SOLARIS_X64("solaris_x64"),
		PLATFORM_ZLINUX64("zlinux64"),
		PLATFORM_HPUXIA64("hpux_ia64"),
		PLATFORM_AIXPPC64("aix_ppc64");

		private final String name;

		Platform(String name) {
			this.name = name;
		}

		/** The name used in -libPlatform and in the download path. */
		public String getName() {
			return name;
		}

		/** The file name of the library of type libType ("ra", "opc") on this platform. */
		public String getLibraryName(String libType) {
			// Example: libType opc gives oraopc.dll on windows64 and libopc.so on every other
			// platform.
			return this == PLATFORM_WINDOWS64 ? "ora" + libType + ".dll" : "lib" + libType + ".so";
		}

		/** The platform named name (as in -libPlatform), or null. */
		public static Platform fromName(String name) {
			for (Platform p : values())
				if (p.name.equalsIgnoreCase(name))
					return p;
			return null;
		}

		/** The platform this program runs on, or null when it is none of them. */
		public static Platform current() {
			// Locale.ROOT keeps the lower-casing independent of the default locale.
			String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
			String arch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
			// Only an os.arch that contains "64" can match; any other gives null. Example:
			// "Windows 10" with "amd64" gives PLATFORM_WINDOWS64.
			if (!arch.contains("64"))
				return null;
			if (os.startsWith("windows"))
				return PLATFORM_WINDOWS64;
			if (os.startsWith("linux"))
				return arch.startsWith("s390") ? PLATFORM_ZLINUX64 : PLATFORM_LINUX64;
			if (os.startsWith("sunos") || os.startsWith("solaris"))
				return arch.startsWith("sparc") ? PLATFORM_SOLARIS_SPARC64 : PLATFORM_SOLARIS_X64;
			if (os.startsWith("hp-ux"))
				return PLATFORM_HPUXIA64;
			if (os.startsWith("aix"))
				return PLATFORM_AIXPPC64;
			return null;
		}
	}
}
