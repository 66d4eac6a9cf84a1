/*
 * Persists one boolean setting in its own record store. saveSetting overwrites the last enumerated
 * record, or adds the first one when the store is empty. loadSetting reads every record in id
 * order into settingOn, so the last one read wins. Errors are printed and otherwise ignored.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SettingsStore
{
	private RecordStore store;
    private static final String storeName = "VSSett" + Config.appId.trim();

    /**
     * Stays true when the store has no records or loading fails.
     */
    public static boolean settingOn=true;

    public SettingsStore(MenuCanvas controller)
    {
    	try {
    		// Opening with create set to true makes the store exist before the first save or load.
    		store = RecordStore.openRecordStore(storeName, true);
    		store.closeRecordStore();
    	} catch(Exception rse) {
    	}
    }
    
   
    public final void saveSetting(boolean val) {

        try
        {
        	store =RecordStore.openRecordStore(storeName,true);
        		        	
        	ByteArrayOutputStream baos=new ByteArrayOutputStream();
        	DataOutputStream dos=new DataOutputStream(baos);
            dos.writeBoolean(val); 
            dos.flush();
           
            byte[] data = baos.toByteArray();
        	if(store.getNumRecords() > 0) {      		
        		RecordEnumeration r = store.enumerateRecords(null, null, true);
        		// Ends up holding the id of the last record enumerated; with the single record
        		// that saveSetting keeps, that is its only record.
        		int id=1;
        		while(r.hasNextElement()) {
        			id = r.nextRecordId();
        		}
        		r.destroy();
        		store.setRecord(id, data, 0, data.length);  //overwriting the last record
        		
        	} else {
        		store.addRecord(data, 0, data.length);  //saveing setting at 1st record
        	}
        	baos.reset();
        	baos.close();
        	dos.close();
        	store.closeRecordStore();
        }catch (Exception e)
        {
            System.out.println("Problen in Write Setting DB="+e);
        }
        
    }
    
    public final void loadSetting() {
      try 
      {
    	  store=RecordStore.openRecordStore(storeName,true);
    	  byte[] data = new byte[100];
    	  ByteArrayInputStream baos=new ByteArrayInputStream(data);
    	  DataInputStream dos=new DataInputStream(baos);
    	  
    	  // Reads ids 1 to getNumRecords into the shared buffer; after each readBoolean, reset
    	  // rewinds the stream to offset 0 for the next record.
    	  for(int i=1; i<=store.getNumRecords(); i++) {
    		  store.getRecord(i, data, 0);
    		  settingOn = dos.readBoolean();
    		  baos.reset();
    	  }
    	  baos.close();
    	  dos.close();
    	  store.closeRecordStore();
      } 
      catch (Exception e)
      {
          System.out.println("Problen in Read Setting DB="+e);
      }
    }
}
