/*
 * Carries a PLOTResult, with its embedded JianaResult, across a byte stream. serialize writes the
 * count, then three length-prefixed string arrays. Only when the count is positive does it add
 * seven more length-prefixed arrays, and it finishes with the Jiana section written by
 * JianaResultT. deserialize reads the same sequence into an anonymous PLOTResult subclass, then
 * fills its Jiana part from the rest of the stream. The remaining methods pass straight through to
 * the held result.
 */
package com.seldatix.disaManager.protocol;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.plot.result.PLOTResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLOTResultT extends Transmitable
{	
	/**
	 * Null until set by the constructor or by deserialize, and every other method dereferences it.
	 */
	private PLOTResult result;

	public PLOTResultT()
	{
		
	}
	
	public PLOTResultT(PLOTResult result)
	{
		this.result = result;
	}
	
	public PLOTResult getPlotResult()
	{
		return result;
	}
	
	@Override
	public void serialize(OutputStream os) throws IOException 
	{
		int neCount = result.getNENum(); 
		String[] neLexicals = result.getLexicalArray();
		String[] neTags = result.getPloTagArray();
		String[] mTags = result.getMorTagArray();
		
		String[] neRes = result.getNE();
		int[] eojNeRes = result.getEoj();
		String[] pats = result.getPattern();
		int[] startIdcs = result.getPatternPos();
		int[] sizeIdcs = result.getPatternSize();
		int[] rangeIdcs = result.getPatternRange();
		int[] range = result.getRangeArray();
		
		ByteUtil.writeInt(os,neCount);
		ByteUtil.writeInt(os,neLexicals.length);
		for(int i=0;i<neLexicals.length;i++)
			ByteUtil.writeString(os,neLexicals[i]);
		ByteUtil.writeInt(os,neTags.length);
		for(int i=0;i<neTags.length;i++)
			ByteUtil.writeString(os,neTags[i]);
		ByteUtil.writeInt(os,mTags.length);
		for(int i=0;i<mTags.length;i++)
			ByteUtil.writeString(os,mTags[i]);
		// The reader uses the same count to decide whether these seven arrays follow, so the two
		// sides must agree on this condition.
		if(neCount > 0 )
		{
			ByteUtil.writeInt(os,neRes.length);
			for(int i=0;i<neRes.length;i++)
				ByteUtil.writeString(os,neRes[i]);
			ByteUtil.writeInt(os,eojNeRes.length);
			for(int i=0;i<eojNeRes.length;i++)
				ByteUtil.writeInt(os,eojNeRes[i]);
			ByteUtil.writeInt(os,pats.length);
			for(int i=0;i<pats.length;i++)
				ByteUtil.writeString(os,pats[i]);
			ByteUtil.writeInt(os,startIdcs.length);
			for(int i=0;i<startIdcs.length;i++)
				ByteUtil.writeInt(os,startIdcs[i]);
			ByteUtil.writeInt(os,sizeIdcs.length);
			for(int i=0;i<sizeIdcs.length;i++)
				ByteUtil.writeInt(os,sizeIdcs[i]);
			ByteUtil.writeInt(os,rangeIdcs.length);
			for(int i=0;i<rangeIdcs.length;i++)
				ByteUtil.writeInt(os,rangeIdcs[i]);
			// A null range is sent as length 0, so the reader gets an empty array, not null.
			if(range == null)
				ByteUtil.writeInt(os,0);
			else
			{
				ByteUtil.writeInt(os, range.length);
				for(int i=0 ;i<range.length;i++)
					ByteUtil.writeInt(os,range[i]);					
			}
		}		
		// The Jiana section always follows the PLOT fields in the same stream, and deserialize
		// reads it last.
		JianaResultT jianaResultT = new JianaResultT(result.getJianaResult());
		jianaResultT.serialize(os);
	}

	@Override
	public void deserialize(InputStream is) throws IOException 
	{
		// On a rebuilt instance, setJianaNeeds does nothing and getPatEojStart and getPatEojEnd
		// return 0 for every index.
		result = new PLOTResult()
		{
			@Override
			protected void setJianaNeeds() 
			{}

			@Override
			public int getPatEojStart(int index) 
			{
				return 0;
			}

			@Override
			public int getPatEojEnd(int index) 
			{
				return 0;
			}
		};
		
		// Read without readLength, so a negative count takes the else branch and is passed on
		// unchanged to setAll.
		int neCount = ByteUtil.readInt(is);
		int neLexicalsLen = readLength(is);
		String[] lex = new String[neLexicalsLen];
		for(int i=0 ; i<neLexicalsLen ; i++)
			lex[i] = ByteUtil.readString(is);
		int neTagsLen = readLength(is);
		String[] ploTag = new String[neTagsLen];
		for(int i=0 ; i<neTagsLen; i++)
			ploTag[i] = ByteUtil.readString(is);
		int mTagsLen = readLength(is);
		String[] mTag = new String[mTagsLen];
		for(int i=0 ; i<mTagsLen ; i++)
			mTag[i] = ByteUtil.readString(is);
	
		if(neCount > 0 )
		{
			int neResLen = readLength(is);
			String[] neRes = new String[neResLen];
			for(int i=0 ; i<neResLen ; i++)
				neRes[i] = ByteUtil.readString(is);
			int eojNeResLen = readLength(is);
			int [] eojNeRes = new int[eojNeResLen];
			for(int i=0 ; i<eojNeResLen ; i++)
				eojNeRes[i] = ByteUtil.readInt(is);
			int patsLen = readLength(is);
			String [] pattern = new String[patsLen];
			for(int i=0;i<patsLen;i++)
				pattern[i] = ByteUtil.readString(is);
			int startIdcsLen = readLength(is);
			int[] patternPos = new int[startIdcsLen];
			for(int i=0;i<startIdcsLen;i++)
				patternPos[i] = ByteUtil.readInt(is);
			int sizeIdcsLen = readLength(is);
			int[] patternSize = new int[sizeIdcsLen];
			for(int i=0;i<sizeIdcsLen;i++)
				patternSize[i] = ByteUtil.readInt(is);
			int rangeIdcsLen = readLength(is);
			int[] patternRange = new int[rangeIdcsLen];
			for(int i=0;i<rangeIdcsLen;i++)
				patternRange[i] = ByteUtil.readInt(is);
			int rangeLen = readLength(is);
			int[] range = new int[rangeLen];
			for(int i=0;i<rangeLen;i++)
				range[i] = ByteUtil.readInt(is);
			
			result.setAll(neCount, lex , ploTag ,mTag , neRes, eojNeRes,pattern,patternPos,patternSize,patternRange,range);
		}
		else
		{
			// Empty arrays stand in for the skipped fields, so setAll receives the same argument
			// shapes in both branches.
			String[] neRes = new String[0];
			int[] eojNeRes = new int[0];
			String[] pattern = new String[0];
			int[] patternPos = new int[0];
			int[] patternSize = new int[0];
			int[] patternRange = new int[0];
			int[] range = new int[0];
			
			result.setAll(neCount, lex , ploTag , mTag , neRes, eojNeRes,pattern,patternPos,patternSize,patternRange,range);
		}
			
		JianaResultT jianaResultT = new JianaResultT();
		// This must come after every PLOT field is consumed, because the Jiana bytes follow them
		// directly.
		jianaResultT.deserialize(is);
		result.setJianaResult(jianaResultT.getJianaResult());		
		
	}

	/**
	 * Converts a negative length into an IOException before it can size an array.
	 */
	private static int readLength(InputStream is) throws IOException
	{
		int len = ByteUtil.readInt(is);
		if(len < 0)
			throw new IOException("Invalid length: " + len);
		return len;
	}

	@Override
	public Transmitable getInstance() 
	{
		// Returns an instance with no result, which needs deserialize before any other call.
		return new PLOTResultT();
	}

	@Override
	public boolean isNull() 
	{
		return false;
	}
	
	public String[] getNE()
	{
		return result.getNE();
	}
	
	public String getNE(int i)
	{
		return result.getNE(i);
	}
	public String getNETag(int i)
	{
		return result.getNETag(i);
	}

	public int getNENum()
	{
		return result.getNENum();
	}
	
	public String[] getLexical()
	{
		return result.getLexical();
	}
	
	public int[] getEoj()
	{
		return result.getEoj();
	}
	
	public int getEoj(int i)
	{
		return result.getEoj(i);
	}
	
	public String getCenterPattern(int i)
	{
		return result.getCenterPattern(i);
	}
	
	public int getCenterPatternPos(int i)
	{
		return result.getCenterPatternPos(i);
	}
	
	public int getCenterPatternSize(int i)
	{
		return result.getCenterPatternSize(i);
	}
	
	public String getLeftPattern(int i)
	{
		return result.getLeftPattern(i);
	}
	
	public int getLeftPatternPos(int i)
	{
		return result.getLeftPatternPos(i);
	}
	
	public int getLeftPatternSize(int i)
	{
		return result.getLeftPatternSize(i);
	}
	
	public String getRightPattern(int i)
	{
		return result.getRightPattern(i);
	}
	
	public int getRightPatternPos(int i)
	{
		return result.getRightPatternPos(i);
	}
	
	public int getRightPatternSize(int i)
	{
		return result.getRightPatternSize(i);
	}
	
	public int[] getPatternPos()
	{
		return result.getPatternPos();
	}
	
	public int[] getPatternSize()
	{
		return result.getPatternSize();
	}
	
	public int[] getPatternRange()
	{
		return result.getPatternRange();
	}
	
	public String[] getPattern()
	{
		return result.getPattern();
	}
	
	public String[] getPloTagArray()
	{
		return result.getPloTagArray();
	}
	
	public String getPloTag(int i)
	{
		return result.getPloTag(i);
	}
	
	public String[] getLexicalArray()
	{
		return result.getLexicalArray();
	}
	
	public String getLexical(int i)
	{
		return result.getLexical(i);
	}
	public String[] getMorTagArray()
	{
		return result.getMorTagArray();
	}
	
	public String getMorTag(int i)
	{
		return result.getMorTag(i);
	}
	
	public int[] getRangeArray()
	{
		return result.getRangeArray();
	}
	/**
	 * On an instance built by deserialize, this returns 0 because of the override there.
	 */
	public int getPatEojEnd(int i)
	{
		return result.getPatEojEnd(i);
	}	    
	/**
	 * On an instance built by deserialize, this returns 0 because of the override there.
	 */
	public int getPatEojStart(int i)
	{
		return result.getPatEojStart(i);
	}	

}
