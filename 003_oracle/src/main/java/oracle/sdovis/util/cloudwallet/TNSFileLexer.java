package oracle.sdovis.util.cloudwallet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads TNS-style text one parameter at a time, joining physical lines until the brackets balance.
 * It owns every reader it opens, and close() releases them.
 */
class TNSFileLexer implements AutoCloseable {

	private final File file;
	private final List<AutoCloseable> inputStreams;
	private final BufferedReader bufferedReader;
	private final StringBuilder buffer;

	public TNSFileLexer(File file) throws FileNotFoundException {
		this.file = file;
		inputStreams = new ArrayList<>();
		bufferedReader = createBufferedReaderFromFile(this.file, inputStreams);
		buffer = new StringBuilder(500);
	}

	TNSFileLexer(String fileContents) {
		this.file = null;
		inputStreams = new ArrayList<>();
		bufferedReader = new BufferedReader(new StringReader(fileContents));
		inputStreams.add(bufferedReader);
		buffer = new StringBuilder(500);
	}

	private static BufferedReader createBufferedReaderFromFile(File file, List<AutoCloseable> inputStreams) throws FileNotFoundException {
		FileInputStream fileStream = new FileInputStream(file);
		inputStreams.add(fileStream);

		// Decodes as US-ASCII, so any non-ASCII byte becomes a replacement character rather than
		// failing the read.
		InputStreamReader inputStreamReader = new InputStreamReader(fileStream, StandardCharsets.US_ASCII);
		inputStreams.add(inputStreamReader);

		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		inputStreams.add(bufferedReader);
		return bufferedReader;
	}

	String readLine() throws IOException {
		String line;

		//Try to get a line until no more can be read from the file.
		while ((line = bufferedReader.readLine()) != null) {
			line = removeComments(line);

			//If we have removed the whole line as comment, or it is blank, we will skip it.
			if(line != null && line.trim().length() != 0) {
				//If the line was not removed as comment, just process it.
				return line;
			}
		}
		//If we reach this point, then there are no lines and therefore no parameters to return.
		//Returning null is perfectly OK here.
		return null;
	}

	public SimpleTNSParameter next() throws IOException, TNSNamesParsingException {
		int bufferBracketsCount = 0;
		// The buffer is shared across calls, so it is cleared at the start of each call.
		buffer.setLength(0);
		String rawLine;

		//Try to get a line until no more can be read from the file.
		while ((rawLine = readLine()) != null) {

			//Compute the line's bracket balance. If it is zero, then the line will be completely processed.
			//If the line bracket balance is above zero, then the line will be processed
			// but bufferBracketCount will keep the extra points to join the lines.
			bufferBracketsCount = getBracketBalance(bufferBracketsCount, rawLine);

			//By adding the line to be processed to our buffer we take care of joining the lines too.
			buffer.append(rawLine);
			// Only the first '=' splits name from descriptor, so any later '=' stays inside the
			// descriptor.
			int equalsSignIndex = buffer.indexOf("=");

			// If the buffer contains a valid simple parameter, parse it and return it.
			if (equalsSignIndex > 0 && equalsSignIndex != buffer.length() - 1) {
				String maybeName = buffer.substring(0, equalsSignIndex).trim();
				// The descriptor is complete only when the brackets after the name balance. For
				// "A=(X" the buffer count is 1 and the name count is 0, so more lines are read.
				int nameBracketsCount = getBracketBalance(0, maybeName);

				//If the brackets are still open after the name, the descriptor is incomplete: keep reading.
				if(bufferBracketsCount != nameBracketsCount) {
					continue;
				}
				String descriptor = buffer.substring(equalsSignIndex + 1).trim();

				//Only return the parameter when both the name and the descriptor are non-empty.
				if (maybeName.length() > 0 && descriptor.length() > 0) {
					return new SimpleTNSParameter(maybeName, descriptor);
				}
			}
			//If we reach this point, we need to read the next line and add it to our buffer.
		}//while

		// If we reach this point, there is no more lines to be read and the last TNS Alias could not be matched.
		if (bufferBracketsCount > 0) {
			throw new TNSNamesParsingException("Syntax error: Missing ')' parenthesis.");
		} else if (bufferBracketsCount < 0) {
			throw new TNSNamesParsingException("Syntax error: Found extra ')' parenthesis.");
		} else {
			return null;
		}
	}

	private static int getBracketBalance(int bracketCount, String line) {
		for(int i = 0 ; i < line.length() ; ++i) {
			if(line.charAt(i) == '(') bracketCount++;
			else if(line.charAt(i) == ')') bracketCount--;
		}
		return bracketCount;
	}

	//Strips everything from the first '#' to the end of the line.
	private static String removeComments(String line) {
		// A '#' anywhere, even inside a value, cuts off the rest of the line.
		int commentStart = line.indexOf('#');
		if(commentStart == -1) {
			return line;
		} else if(commentStart == 0) {
			return "";
		} else {	//commentStart > 0
			return line.substring(0, commentStart);
		}
	}

	@Override
	public void close() throws IOException {

		IOException exception = null;
		// Closes in reverse order of opening (BufferedReader first). Each stream is still closed
		// when an earlier one fails, and the failures are gathered as suppressed exceptions.
		for(int i = inputStreams.size() - 1; i >= 0 ; --i) {
			AutoCloseable stream = inputStreams.get(i);
			try {
				stream.close();
			} catch(Exception ex) {
				if(exception == null) {
					exception = new IOException("Error when closing " + TNSFileLexer.class.getSimpleName() + ". See suppressed exceptions.");
				}

				exception.addSuppressed(ex);
			}
		}

		if(exception != null) {
			throw exception;
		}

	}
}
