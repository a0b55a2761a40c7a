import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds up to maxEntries high scores and persists them as a single record in the "TianShan" record
 * store. addScore keeps the list in descending order.
 */
final class ScoreStore {

        private final String storeName = "TianShan";          // The name of the record store to store scores in
        private final int maxEntries = 5;               // The maximum number of entries to store
        /**
         * Record IDs start at 1 in a new record store, so the first record that save adds gets
         * this index.
         */
        private final int recordIndex = 1;              // The index of the record to store the scores in

       private RecordStore store;               // The store with the scores in it

        private int[] scores = new int[0];              // The highscores
        private int highlightIndex;                     // Index to highlight
        
        public ScoreStore(){
                try{
                        // If opening fails, store stays null. close and save both check for that.
                        store = RecordStore.openRecordStore(storeName, true);   
                        
                        // Record layout: entry count, highlight index, then that many scores. All
                        // are ints in DataOutputStream order.
                        if (store.getNumRecords() != 0) {
                                byte[] data = store.getRecord(recordIndex);
                                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                                DataInputStream din = new DataInputStream(bin);
                                scores = new int[din.readInt()];
                                highlightIndex = din.readInt();
                                for (int i = 0; i < scores.length; i++){
                                        scores[i] = din.readInt();
                                }
                            din.close();
                            bin.close();
                        }else{
                                scores = new int[0];
                                highlightIndex = -1;
                        }
                   }catch (RecordStoreException e){
                        // Silently ignore the exception, leaving the high scores blank
                }catch (IOException e){
                        // Silently ignore the IO exception, which shouldn't happen anyway, leaving the high
                        // scores blank
                   }
        }
        
        /**
         * Returns the internal array itself. Changing it changes the held scores, and the change
         * is stored at the next save.
         */
        public int[] getScores() {
                return scores;
        }
        
        /**
         * -1 means no entry is highlighted. Otherwise this is the slot where the last addScore
         * placed its score.
         */
        public int getHighlightIndex() {
                return highlightIndex;
        }

        public void close() {
                if (store == null) {
                        return;                         // The store could not be opened
                }
                try {
                        store.closeRecordStore();
                   }catch (RecordStoreException e) {
                        // Silently ignore the exception and leave things as they are, no real problems
                }
        }
        
        /**
         * Rewrites the whole list as one record. It adds the record on the first save and
         * overwrites recordIndex after that.
         */
        private void save() {
                if (store == null) {
                        return;                         // The store could not be opened
                }
                try{
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        DataOutputStream dout = new DataOutputStream(bout);
                        dout.writeInt(scores.length);
                        dout.writeInt(highlightIndex);
                        for (int i = 0; i < scores.length; i++){
                                dout.writeInt(scores[i]);
                        }
                        byte[] data = bout.toByteArray();
                        dout.close();
                        bout.close();
                        if (store.getNumRecords() == 0){
                                store.addRecord(data, 0, data.length);
                        }else     {
                                store.setRecord(recordIndex, data, 0, data.length);
                        }
                }catch (RecordStoreException e){
                        // Silently swallow record store errors
                }catch (IOException e){
                        // Silently swallow IO errors
                   }
        }

        // Replaces the stored values with these, in this order, and saves them
        public void setScores(int[] values) {
                // The array is kept as passed, not copied, and its length is not limited to
                // maxEntries here.
                scores = values;
                highlightIndex = -1;
                save();
        }

        /**
         * Example: scores {50, 30, 10}, score 40. At i = 1, 40 goes in and 30 is carried. At i =
         * 2, 30 goes in and 10 is carried. The list is not full, so 10 is appended, giving {50,
         * 40, 30, 10} with highlightIndex 1.
         */
        public void addScore(int score)
        {
                    
                        
                  // Walk through the array looking for where to put the new score. Whenever a position
                  // is found, swap it for the score currently in that position. When the position
                  // equal to the size of the array, drop it off
                  boolean first = true;
                  highlightIndex = -1;
                  for (int i = 0; i < scores.length; i++){
                        // Strict > puts a new score that ties an existing one below it.
                        if (score > scores[i]){
                                if (first){
                                        highlightIndex = i;
                                        first = false;
                                }
                                int tmp = score;
                                score = scores[i];
                                scores[i] = tmp;
                            }
                   }
        
                  // If the array is not yet full, then add the new score into the final slot
                  if (scores.length < maxEntries){
                        // The score beat no entry, so it takes the new last slot. When the list is
                        // full, the last carried value is dropped instead, and highlightIndex
                        // stays -1 if the score did not place.
                        if (first){
                                highlightIndex = scores.length;
                        }
                        int[] tmp = new int[scores.length+1];
                          System.arraycopy (scores, 0, tmp, 0, scores.length);
                          tmp[scores.length] = score;
                           scores = tmp;
                   }
        
                  // Save the scores away
                  save();
        }
}
