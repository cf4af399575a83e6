/*
 * Plain holder for an entry's id, text and type, set by its constructor.
 */
package net.lorraria.tarjem;

public class listfav {

    public String en_txt,id,type;

    listfav(String id_r,String en,String type_r)
    {
        this.en_txt = en;
        this.id = id_r;
        this.type = type_r;
    }

}
