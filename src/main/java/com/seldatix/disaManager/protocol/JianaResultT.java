/*
 * Converts a JianaResult to and from a byte stream, and answers index and text queries over the
 * result it holds. serialize writes the sections in a fixed order (Eoj, Morph, tags, Additional,
 * Word, Stem, PartPre), and deserialize reads them back in exactly that order, so any change to
 * one method must be mirrored in the other. Each text section is written as its shared character
 * buffer, cut to the end offset of its last entry, followed by per-entry offsets and extra fields.
 * The accessors all read the held result, which comes either from the constructor or from
 * deserialize.
 */
package com.seldatix.disaManager.protocol;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.jiana.core.result.Additional;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.Morph;
import com.seldatix.jiana.core.result.MultiLRTag;
import com.seldatix.jiana.core.result.PartPreMorph;
import com.seldatix.jiana.core.result.PosTag;
import com.seldatix.jiana.core.result.Stem;
import com.seldatix.jiana.core.result.Word;
import com.seldatix.jiana.result.JianaResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JianaResultT extends Transmitable
{	
	/**
	 * Null after the no-argument constructor until deserialize runs; serialize and every accessor
	 * dereference it.
	 */
	private JianaResult result;
	
	public JianaResult getJianaResult()
	{
		return result;
	}

	public JianaResultT()
	{
		
	}
	
	public JianaResultT(JianaResult result)
	{
		this.result = result;
	}
	
	public void serialize(OutputStream os) throws IOException 
	{
		
		// Eoj
		Eoj eoj = result.getEoj();
		// The Eoj section is written unconditionally, and its count and character block are always
		// present, which the reader depends on.
		int eojCount = eoj.getCount();
		ByteUtil.writeInt(os,eoj.getCount());

		// Only the used prefix of the buffer is sent. For example, with two eojs whose to offsets
		// are {3, 7}, seven chars are written. A count of 0 writes an empty char block instead of
		// indexing to[-1].
		char[] eojData = new char[eojCount == 0 ? 0 : eoj.to[eojCount-1]];
		System.arraycopy(eoj.getData(), 0, eojData, 0, eojData.length);
		ByteUtil.writeChars(os, eojData);

		for (int i = 0; i < eojCount; i++)
		{
			ByteUtil.writeInt(os,eoj.getFrom(i));
			ByteUtil.writeInt(os,eoj.getTo(i));
			ByteUtil.writeInt(os,eoj.getMorphOfEojEnd(i));
			ByteUtil.writeByte(os,eoj.getEojPrcPrefer(i));
		}
		
		// Morph
		Morph morph = result.getMorph();
		// A null Morph is written as count 0 with nothing after it, which matches the reader,
		// since it reads the block only for a count above zero.
		ByteUtil.writeInt(os,morph == null ? 0 : morph.getCount());
		if(morph != null && morph.getCount() > 0)
		{
			int morphCount = morph.getCount();
			char[] morphData = new char[morph.to[morphCount-1]];
			System.arraycopy(morph.getData(), 0, morphData, 0, morphData.length);
			ByteUtil.writeChars(os, morphData);
			for(int i=0;i<morphCount;i++)
			{
				ByteUtil.writeInt(os,morph.getFrom(i));
				ByteUtil.writeInt(os,morph.getTo(i));
				ByteUtil.writeInt(os,morph.getMorphPosBySyllable(i));
			}
		}
		
		// Tag
		serializePosTag(os, result.getTag());
		
		// Additional
		Additional add = result.getAdditional();
		// Unlike Morph, Word and Stem, Additional is dereferenced with no null check, so the
		// result must always carry one.
		int addCount = add.getCount();
		ByteUtil.writeInt(os, addCount);
		if(addCount > 0)
		{
			char[] addData = new char[add.to[addCount-1]];
			System.arraycopy(add.getData(), 0, addData, 0, addData.length);
			ByteUtil.writeChars(os, addData);
			// Each entry carries one tag byte, which getAdditionalType later maps to a type name.
			byte[] addTags = add.getAddTags();
			for(int i=0;i<addCount;i++)
			{
				ByteUtil.writeInt(os,add.getFrom(i));
				ByteUtil.writeInt(os,add.getTo(i));
				ByteUtil.writeInt(os,add.getMorphStart(i));
				ByteUtil.writeInt(os,add.getMorphEnd(i));
				ByteUtil.writeByte(os, addTags[i]);
			}
		}
		
		// Word
		Word word = result.getWord();
		ByteUtil.writeInt(os,word == null ? 0 : word.getCount());
		if(word != null)
		{
			int wordCount = word.getCount();
			char[] wordData = new char[word.to[wordCount-1]];
			System.arraycopy(word.getData(), 0, wordData, 0, wordData.length);
			ByteUtil.writeChars(os, wordData);
			for(int i=0;i<wordCount;i++)
			{
				ByteUtil.writeInt(os,word.getFrom(i));
				ByteUtil.writeInt(os,word.getTo(i));
			}
		}
		
		// Stem
		Stem stem = result.getStem();
		ByteUtil.writeInt(os,stem == null ? 0 : stem.getCount());
		if(stem != null)
		{
			int stemCount = stem.getCount();
			char[] stemData = new char[stem.to[stemCount-1]];
			System.arraycopy(stem.getData(), 0, stemData, 0, stemData.length);
			ByteUtil.writeChars(os, stemData);
			for(int i=0;i<stemCount;i++)
			{
				ByteUtil.writeInt(os,stem.getFrom(i));
				ByteUtil.writeInt(os,stem.getTo(i));
			}
		}
		
		// PartPre
		PartPreMorph partPre = result.getPartPre();
		ByteUtil.writeInt(os,partPre == null ? 0 : partPre.getCount());
		if(partPre != null)
		{
			int partPreCount = partPre.getCount();
			// A non-null PartPre with count 0 writes only its zero count, since the reader skips
			// its block in that case.
			if(partPreCount != 0)
			{
				char[] partPreData = new char[partPre.to[partPreCount-1]];
				System.arraycopy(partPre.getData(), 0, partPreData, 0, partPreData.length);
				ByteUtil.writeChars(os, partPreData);
				for(int i=0;i<partPreCount;i++)
				{
					ByteUtil.writeInt(os,partPre.getFrom(i));
					ByteUtil.writeInt(os,partPre.getTo(i));
					ByteUtil.writeShort(os,partPre.getLTag(i));
					ByteUtil.writeShort(os,partPre.getRTag(i));
				}
			}
		}
		
	}
	
	
	/**
	 * Replaces any held result with a fresh one. A section whose count is zero or less is left
	 * unset on the result, except Additional, which is always set, possibly empty.
	 */
	public void deserialize(InputStream is) throws IOException 
	{
		result = new JianaResult();
		
		// Eoj
		Eoj eoj = new Eoj(null);
		// The Eoj count goes through readLength, so a negative value fails here instead of at
		// array allocation.
		int eojCount = readLength(is);
		char[] eojData = ByteUtil.readChars(is);
		
		int[] from = new int[eojCount];
		int[] to = new int[eojCount];
		int[] morphOfEojEnd = new int[eojCount];
		byte[] eojPrcPrefer = new byte[eojCount];
		for(int i=0;i<eojCount;i++)
		{
			from[i] = ByteUtil.readInt(is);
			to[i] = ByteUtil.readInt(is);
			morphOfEojEnd[i] = ByteUtil.readInt(is);
			eoj.setMorphOfEojEnd(i, morphOfEojEnd[i]);
			eojPrcPrefer[i] = ByteUtil.readByte(is);
		}
		// The data length passed is the received buffer size, which equals the last to offset when
		// the stream came from serialize.
		eoj.setAll(eojData, eojData.length, eojCount, from, to);
		eoj.setEojPrcPrefer(eojPrcPrefer);
		result.setEoj(eoj);
		
		// Morph
		int morphCount = ByteUtil.readInt(is);
		if(morphCount > 0)
		{
			char[] morphData = ByteUtil.readChars(is);
			int[] morphFrom = new int[morphCount];
			int[] morphTo = new int[morphCount];
			int[] morphPosBySyllable = new int[morphCount];
			for(int i=0;i<morphCount;i++)
			{
				morphFrom[i] = ByteUtil.readInt(is);
				morphTo[i] = ByteUtil.readInt(is);
				morphPosBySyllable[i] = ByteUtil.readInt(is);
			}
			Morph morph = new Morph();
			morph.setAll(morphData, morphData.length, morphCount, morphFrom, morphTo, morphPosBySyllable);
			
			result.setMorph(morph);
		}
		
		// Tag
		PosTag posTag = null;
		// The null argument is ignored; deserializePosTag always builds and returns a new
		// MultiLRTag.
		posTag = deserializePosTag(is, posTag);
		result.setTag(posTag);
		
		// Additional
		int addCount = ByteUtil.readInt(is);
		Additional additional = new Additional();
		
		if(addCount > 0)
		{
			char[] addData = ByteUtil.readChars(is);
			
			int[] addFrom = new int[addCount];
			int[] addTo = new int[addCount];
			int[] addMorphStart = new int[addCount];
			int[] addMorphEnd = new int[addCount];
			byte[] addTags = new byte[addCount];
			
			for(int i=0;i<addCount;i++)
			{
				addFrom[i] = ByteUtil.readInt(is);
				addTo[i] = ByteUtil.readInt(is);
				addMorphStart[i] = ByteUtil.readInt(is);
				// Morph start and end are stored on the object by index as they are read, before
				// setAll supplies the offsets.
				additional.setMorphStart(i, addMorphStart[i]);
				addMorphEnd[i] = ByteUtil.readInt(is);
				additional.setMorphEnd(i, addMorphEnd[i]);
				addTags[i] = ByteUtil.readByte(is);
				
			}
			additional.setAll(addData, addData.length, addCount, addFrom, addTo);
			additional.setAddTags(addTags);
		}
		result.setAdditional(additional);
		
		// Word
		int wordCount = ByteUtil.readInt(is);
		if(wordCount > 0)
		{
			char[] wordData = ByteUtil.readChars(is);
			int[] wordFrom = new int[wordCount];
			int[] wordTo = new int[wordCount];
			for(int i=0;i<wordCount;i++)
			{
				wordFrom[i] = ByteUtil.readInt(is);
				wordTo[i] = ByteUtil.readInt(is);
			}
			Word word = new Word(null);
			word.setAll(wordData, wordData.length, wordCount, wordFrom, wordTo);
			result.setWord(word);
		}
		
		// Stem
		int stemCount = ByteUtil.readInt(is);
		if(stemCount > 0)
		{
			char[] stemData = ByteUtil.readChars(is);
			int[] stemFrom = new int[stemCount];
			int[] stemTo = new int[stemCount];
			for(int i=0;i<stemCount;i++)
			{
				stemFrom[i] = ByteUtil.readInt(is);
				stemTo[i] = ByteUtil.readInt(is);
			}
			Stem stem = new Stem();
			stem.setAll(stemData, stemData.length, stemCount, stemFrom, stemTo);
			result.setStem(stem);
		}

		// PartPre
		int partPreCount = ByteUtil.readInt(is);
		if(partPreCount > 0)
		{
			char[] partPreData = ByteUtil.readChars(is);
			int[] partPreFrom = new int[partPreCount];
			int[] partPreTo = new int[partPreCount];
			short[] partPreLtag = new short[partPreCount];
			short[] partPreRtag = new short[partPreCount];
			for(int i=0;i<partPreCount;i++)
			{
				partPreFrom[i] = ByteUtil.readInt(is);
				partPreTo[i] = ByteUtil.readInt(is);
				partPreLtag[i] = ByteUtil.readShort(is);
				partPreRtag[i] = ByteUtil.readShort(is);
			}
			PartPreMorph partPre = new PartPreMorph();
			partPre.setAll(partPreData, partPreData.length, partPreCount, partPreFrom, partPreTo);
			partPre.setTags(partPreLtag, partPreRtag);
			result.setPartPre(partPre);
		}
	}
	
    /**
     * The cast means the result's tag must be a MultiLRTag. The method writes four header ints
     * (entry count, total tag count and two capacities), then one left/right short pair per tag,
     * then one int start and one byte count per entry.
     */
    private void serializePosTag(OutputStream os , PosTag posTag) throws IOException
    {
        MultiLRTag tagRes = (MultiLRTag)posTag;
        
        int count = tagRes.getCount();
        int totalTagCount = tagRes.getTotTagCount();
        int lTagTotCountCapacity = tagRes.getTotLTagCountCapacity();
        int rTagTotCountCapacity = tagRes.getTotRTagCountCapacity();
        
        ByteUtil.writeInt(os, count);
        ByteUtil.writeInt(os, totalTagCount);
        ByteUtil.writeInt(os, lTagTotCountCapacity);
        ByteUtil.writeInt(os, rTagTotCountCapacity);
        
        for (int i = 0; i < totalTagCount; i++)
        {
        	ByteUtil.writeShort(os, tagRes.getTag(i));
        	ByteUtil.writeShort(os, tagRes.getRTag(i));
        }
        
        for (int i = 0; i < count; i++)
        {
        	ByteUtil.writeInt(os, tagRes.getTagStart(i));
        	ByteUtil.writeByte(os, tagRes.getTagCount(i));
        }
        
    }
    
    /**
     * Reads the layout written by serializePosTag. The two capacity ints are consumed and dropped,
     * so the rebuilt arrays are sized exactly to the tag and entry counts.
     */
    private PosTag deserializePosTag(InputStream is , PosTag posTag) throws IOException
    {
        MultiLRTag tagRes = new MultiLRTag();

        int count = readLength(is);
        int totalTagCount = readLength(is);
        // left and right tag capacities are skipped
        ByteUtil.readInt(is);
        ByteUtil.readInt(is);

        short[] lTags = new short[totalTagCount];
        short[] rTags = new short[totalTagCount];
        int[] tagStarts = new int[count];
        byte[] tagCounts = new byte[count];

        for (int i = 0; i < totalTagCount; i++)
        {
            lTags[i] = ByteUtil.readShort(is);
            rTags[i] = ByteUtil.readShort(is);
        }
        
        for (int i = 0; i < count; i++)
        {
        	tagStarts[i] = ByteUtil.readInt(is);
        	tagCounts[i] = ByteUtil.readByte(is);
        }
        tagRes.setAll(lTags, rTags, totalTagCount, count, tagStarts, tagCounts);

        posTag = tagRes;
        return posTag;
        
    }

    /**
     * Converts a negative count into an IOException before it can size an array.
     */
    private static int readLength(InputStream is) throws IOException
    {
        int len = ByteUtil.readInt(is);
        if (len < 0)
            throw new IOException("Invalid length: " + len);
        return len;
    }

	/**
	 * The new instance holds no result, so deserialize must run before any accessor or serialize
	 * is called on it.
	 */
	@Override
	public Transmitable getInstance() 
	{
		return new JianaResultT();
	}

	@Override
	public boolean isNull() 
	{
		// Always false, since an instance is never treated as empty.
		return false;
	}
	

	public int getEojCount() 
	{
		return result.getEoj().getCount();
	}

	public String getEojLexical(int i) 
	{
		return new String(result.getEoj().getData(i));
	}
	
	/**
	 * An eoj's morphs begin one past the last morph of the previous eoj, and eoj 0 starts at 0.
	 * For example, with morphOfEojEnd = {2, 5}, eoj 1 starts at 3.
	 */
	public int getEojStartMorphIndex(int i) 
	{
		if (i < 1) return 0;
		else
			return result.getEoj().getMorphOfEojEnd(i - 1) + 1;
	}
	
	public int getEojEndMorphIndex(int i) 
	{
		return result.getEoj().getMorphOfEojEnd(i);
	}

	/**
	 * Both ends are inclusive. With morphOfEojEnd = {2, 5}, eoj 1 spans 3 to 5, giving 5 - 3 + 1 =
	 * 3 morphs.
	 */
	public int getEojMorphCount(int i) 
	{
		int eojStart = getEojStartMorphIndex(i);
		int eojEnd = getEojEndMorphIndex(i);
		return eojEnd - eojStart + 1;
	}
	
	public int getMorphCount() 
	{
		return result.getMorph().getCount();
	}

	public int getMorphIndex(int i) 
	{
		return result.getMorph().getMorphPosBySyllable(i);
	}
	
	public String getMorphLexical(int i) 
	{
		return new String(result.getMorph().getData(i));
	}
	
	/**
	 * The tag comes from the PosTag section, looked up with the morph index, not from the Morph
	 * section.
	 */
	public int getMorphTag(int i) 
	{
		int tag = result.getTag().getTagByWord(i);
		return tag;
	}

	public int getMorphStartCharIndex(int i) 
	{
		return result.getMorph().getFrom(i);
	}

	public int getMorphEndCharIndex(int i) 
	{
		return result.getMorph().getTo(i);
	}
	
	public int getAdditionalCount() 
	{
		return result.getAdditional().getCount();
	}

	public String getAdditionalLexical(int i) 
	{
		return new String(result.getAdditional().getData(i));
	}

	/**
	 * A tag byte of 1 yields "hanja", and any other value yields "comp".
	 */
	public String getAdditionalType(int i) 
	{
		byte addTag = result.getAdditional().getAddTags()[i];
		if (addTag == 1)
			return new String("hanja");
		else
			return new String("comp");
	}

	public int getAdditionalStartMorphIndex(int i) 
	{
		return result.getAdditional().getMorphStart(i);
	}

	public int getAdditionalEndMorphIndex(int i) 
	{
		return result.getAdditional().getMorphEnd(i);
	}

}
