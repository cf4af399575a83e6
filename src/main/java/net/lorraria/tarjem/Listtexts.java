/*
 * Holds one English–Arabic row with its notes, type, state and id, all as public string fields set
 * once by the constructor.
 */
package net.lorraria.tarjem;

public class Listtexts {

   public String en_txt;
   public String ar_txt;
   public String notes;
   public String type;
   public String state;
   public String id;

    Listtexts(String id,String en_txt, String ar_txt, String notes, String type, String state) {
        this.en_txt = en_txt;
        this.ar_txt = ar_txt;
        this.notes = notes;
        this.type = type;
        this.state = state;
        this.id = id;
    }

}
