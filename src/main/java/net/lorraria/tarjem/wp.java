package net.lorraria.tarjem;

/**
 * One blog post: its title, the path of its saved image and its link.
 */
public class wp {

    public String title, img, url;

    wp(String title, String img, String url) {
        this.title = title;
        this.img = img;
        this.url = url;
    }
}
