/*
 * Holds one French–Arabic row with its id, type and state, all as public string fields.
 */
package net.lorraria.tarjem;

public class ListFr {
    public String id;
    public String fr_txt;
    public String ar_txt;
    public String type;
    public String state;

    ListFr(String id,String fr_txt, String ar_txt, String type, String state) {
       this.fr_txt = fr_txt;
        this.ar_txt = ar_txt;
        this.type = type;
        this.state = state;
        this.id = id;
    }
}
