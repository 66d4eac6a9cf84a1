/*
 * Keeps a fifteen-entry high-score table in a record store, where each record holds a UTF name
 * followed by an int score. The constructor seeds fifteen placeholder entries with score 0 when
 * the store is empty, so later saves find a full table and replace its lowest entry. Records are
 * added only while fewer than fifteen exist and are never deleted here, so their ids stay 1 to 15,
 * which loadScores relies on. loadScores copies the records into the static names and scores
 * arrays and sorts them for display.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Save score and load score in a record store.
 * 
 */
public final class ScoreStore
{
	private RecordStore store;
    private final String storeName = "pkp001Mouse" + Config.appId;
    /**
     * Filled by loadScores, with index 0 holding the highest score and names kept parallel.
     */
    public static int[] scores;
    public static String[] names;
    private int lowest; // the lowest score, found by findLowestScoreRecordId
    
    public ScoreStore(MenuCanvas controller)
    {
    	try
    	{
    		store = RecordStore.openRecordStore(storeName,true);
    	}catch (Exception re){}
    	initRecords();
    	try
    	{
    		store.closeRecordStore(); // the saves open it on their own; a save may have closed it already
    	}catch (Exception re){}
    }
    
    private void initRecords()
    {
		if(!hasRecords()) 
		{
			for(int i=1; i<=15; i++) 
			{
				saveScore("*****"+i, 0);
			}
		}
    }
    
    private boolean hasRecords()
    {
    	try
    	{
    		// Any failure, such as a store that never opened, counts as empty, so seeding is
    		// attempted.
    		if(store.getNumRecords() <= 0)
    		{
    			return false;
    		}
    		return true;
    	}
    	catch(Exception re)
    	{
    		System.out.println(re);
    		re.printStackTrace();
    		
    	}
    	return false;
    }
    
    public final void saveScore(final String name, final int score) 
    {
    	try
        {
        	store = RecordStore.openRecordStore(storeName,true);
        		
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(name);   
        	dos.writeInt(score);  
        	
            dos.flush();
            byte[] data = baos.toByteArray();
        	// Below fifteen records, the entry is appended whatever its score.
        	if(store.getNumRecords() < 15) 
        	{
        		
        	    store.addRecord(data, 0, data.length);  //saving score
        	} 
        	else 
        	{
        	    // This call also sets lowest, which the next test reads, so it must come first.
        	    int rid = findLowestScoreRecordId();
        	    if(score >= lowest) // a score below all fifteen is not kept
        	    {
        	    	store.setRecord(rid, data, 0, data.length);
        	    }
        	}
    	 baos.reset();
    	 baos.close();
    	 dos.close();
    	 store.closeRecordStore();
    	}
    	catch (Exception e)
        {
            System.out.println("Problen in Write Score DB="+e);
        }
    }
    
    private int findLowestScoreRecordId() 
    {
    	lowest = 147483647;
        int rid = 0;
        try
        {
        	store =RecordStore.openRecordStore(storeName,true);
            
        	RecordEnumeration re = store.enumerateRecords(null, null, true);
        	while(re.hasNextElement()) 
        	{
        		int id = re.nextRecordId(); //recordId
    			ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
    			DataInputStream dis = new DataInputStream(bais);
    			String name = dis.readUTF(); 		
    			int score = dis.readInt();
    			System.out.println("UserName = "+name+"");
    			// The <= test makes the last enumerated of several tied lowest scores the one that
    			// gets replaced.
    			if(score<=lowest) 
    			{
    				lowest = score;
    				rid = id;
    			}	    	
    		}
        	re.destroy();
        }
    	catch(Exception e)
    	{
    		System.out.println("line no 272"+ e);
    		e.printStackTrace();
    	}
    	return rid;
    }
    
    public final void loadScores()
    {
      try 
      {
    	  store =RecordStore.openRecordStore(storeName,true);
    	  // One shared 100-byte buffer, so a record's name, its two length bytes and the four
    	  // score bytes must fit in it.
    	  byte[] data = new byte[100];
    	  ByteArrayInputStream baos = new ByteArrayInputStream(data);
    	  DataInputStream dos = new DataInputStream(baos);
	 
    	  scores = new int[store.getNumRecords()];
    	  names = new String[store.getNumRecords()];
    	  
    	  for(int i=1; i<=store.getNumRecords(); i++) {
    		  store.getRecord(i, data, 0);
    		  names[i-1] = dos.readUTF();
    		  scores[i-1] = dos.readInt();
    		  // reset rewinds the stream to offset 0, so the next record, copied into the same
    		  // buffer, is read from its start.
    		  baos.reset();
    	  }
    	  // sort
    	  for(int i=0; i<14; i++) {
    		  for(int j=i+1; j<15; j++) {
    			  if(scores[i] < scores[j]) {
    				  int tempScore = scores[i];
    				  String tempName = names[i];
    				  
    				  scores[i] = scores[j];
    				  names[i] = names[j];
    				  
    				  scores[j] = tempScore;
    				  names[j] = tempName;
    			  }
    		  }
    	  }
    	  
    	  baos.close();
    	  dos.close();
    	  store.closeRecordStore();
      } 
      catch (Exception e)
       {
          System.out.println("Problen in Read Score DB="+e);
      }
    }
}
