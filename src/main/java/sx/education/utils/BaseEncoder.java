/*
 * Abstract template that turns a byte stream into text one line at a time. encode reads up to
 * bytesPerLine bytes per pass and hands them to the subclass's encodeAtom in chunks of
 * bytesPerAtom. Each line is bracketed by the prefix and suffix hooks. encodeToString runs encode
 * over in-memory streams and decodes the result as ISO-8859-1.
 */
package sx.education.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BaseEncoder {
    protected PrintStream out;
    protected void setStream(OutputStream out) {
        this.out = new PrintStream(out);
    }

    protected void encodeBufferStart(OutputStream out) {}
    protected void encodeLinePrefix(OutputStream out, int i) {}
    /**
     * Prints through the PrintStream built by setStream, not through the stream passed in, so it
     * works only after encode has called setStream.
     */
    protected void encodeLineSuffix(OutputStream out) {this.out.println();}

    /**
     * Reads one byte at a time until the buffer is full or the stream ends, and returns the count
     * read; 0 means end of stream.
     */
    protected int readBytes(InputStream in, byte buffer[]) throws IOException {
        int i = 0;
        for (; i < buffer.length; i++) {
            int q = in.read();
            if (q == -1) break;
            buffer[i] = (byte) q;
        }
        return i;
    }

    protected abstract int bytesPerAtom();
    protected abstract int bytesPerLine();
    protected abstract void encodeAtom(OutputStream outAtom,byte buffer[], int offset, int len) throws IOException;


    public String encodeToString(byte[] buf){
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(buf);
        try{
            encode(inStream,outStream);
            return outStream.toString("8859_1");
        }catch(Exception e){
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    public void encode (InputStream inStream, OutputStream outStream) throws IOException {
        int offset,length = 0;
        byte[] buf = new byte[bytesPerLine()];

        this.setStream(outStream);
        encodeBufferStart(outStream);
        // A short read breaks the loop after its atoms, so the last line gets no suffix. With
        // 57-byte lines, 60 input bytes give one full line with a newline, then a 3-byte line
        // without one.
        while((length = readBytes(inStream,buf)) != 0){
            encodeLinePrefix(outStream, length);
            for(offset = 0; offset < length; offset += bytesPerAtom()){
                // Only the last atom of a short line can be partial: with 3-byte atoms and length
                // 5, the atoms are at offsets 0 and 3 with lengths 3 and 2.
                if(offset + bytesPerAtom() <= length)
                    encodeAtom(outStream,buf,offset,bytesPerAtom());
                else
                    encodeAtom(outStream,buf,offset,length - offset);
            }
            if(length < bytesPerLine()) break;
            else encodeLineSuffix(outStream);
        }
    }
}
