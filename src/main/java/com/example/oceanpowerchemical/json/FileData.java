/*
 * Describes one file entry by name and alname plus optional permission, price, transfer type,
 * size, id and a deletion flag, all in public fields. Each constructor fills a different subset of
 * fields and leaves the rest at null, or 0 for is_del, and setters change single fields
 * afterwards.
 */
package com.example.oceanpowerchemical.json;

/**
 * Declares only argument-taking constructors, so Java supplies no no-argument constructor and
 * every instance must start from one of the overloads below.
 */
public class FileData {

    public String name;
    public String alname;
    public String readperm;
    public String price;
    /**
     * transtype has no getter or setter; it is set only by the seven-argument constructor or by
     * writing the public field.
     */
    public String transtype;
    public String filesize;
    public String aid;
    public int is_del;

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public FileData(String name, String alname) {
        this.name = name;
        this.alname = alname;
    }

    public FileData(String name, String alname, String aid) {
        this.name = name;
        this.alname = alname;
        this.aid = aid;
    }

    /**
     * is_del is the only int field, so a literal int fourth argument selects this overload rather
     * than the four-String one.
     */
    public FileData(String name, String alname, String aid, int is_del) {
        this.name = name;
        this.alname = alname;
        this.aid = aid;
        this.is_del = is_del;
    }

    /**
     * Four String arguments resolve here, not to the three-String aid overload: new
     * FileData("a","b","c","d") sets readperm to "c" and filesize to "d", and leaves aid and price
     * null.
     */
    public FileData(String name, String alname, String readperm, String filesize) {
        this.name = name;
        this.alname = alname;
        this.readperm = readperm;
        this.filesize = filesize;
    }

    public FileData(String name, String alname, String readperm, String price, String filesize) {
        this.name = name;
        this.alname = alname;
        this.readperm = readperm;
        this.price = price;
        this.filesize = filesize;
    }

    public FileData(String name, String alname, String readperm, String price, String filesize, String aid) {
        this.name = name;
        this.alname = alname;
        this.readperm = readperm;
        this.price = price;
        this.filesize = filesize;
        this.aid = aid;
    }

    public FileData(String name, String alname, String readperm, String price, String transtype, String filesize, String aid) {
        this.name = name;
        this.alname = alname;
        this.readperm = readperm;
        this.price = price;
        this.transtype = transtype;
        this.filesize = filesize;
        this.aid = aid;
    }

    public String getReadperm() {
        return readperm;
    }

    public void setReadperm(String readperm) {
        this.readperm = readperm;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlname() {
        return alname;
    }

    public void setAlname(String alname) {
        this.alname = alname;
    }
}
