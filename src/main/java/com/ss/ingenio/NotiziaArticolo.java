/*
 * Holds one news item or article as plain String properties with no validation or defaults, so
 * every field starts out null. SSDatabase.insertNotizieArticoli copies each getter into a
 * ContentValues keyed by the matching NotizieArticoli column. That table declares every column
 * except ID as text not null. A record therefore needs every setter except setID called with a
 * non-null value before it is inserted, or SQLite rejects the row.
 */
package com.ss.ingenio;

public class NotiziaArticolo {
    /**
     * Each field maps one-to-one to a column of the same name in the notiziearticoli table. A new
     * field takes effect only if it is also added to the CREATE string, the fetch column list and
     * the insert mapping in SSDatabase.
     */
    private String ID, Tipo, Titolo, Immagine, Descrizione, Autore,
            Autore1, Autore2, Autore3, Autore4, Autore5,
            AutoreQualifica,AutoreQualifica1,AutoreQualifica2,AutoreQualifica3,AutoreQualifica4,AutoreQualifica5,
            Data,
            PDF1, PDF2, PDF3, NomePDF1, NomePDF2, NomePDF3 , PDFLoggati1, PDFLoggati2,   PDFLoggati3,
            bnIDBanner, bnTitolo, bnLink, bnTipo, bnColonna, bnImmagine;

    /**
     * ID is the only property whose column is not text. It feeds the integer primary key, so it
     * may stay null when inserting, and SQLite converts its text to an integer.
     */
    public void setID(String value) { ID = value; }
    public String getID() { return ID; }

    public void setTipo(String value) { Tipo = value; }
    public String getTipo() { return Tipo; }

    public void setImmagine(String value) { Immagine = value; }
    public String getImmagine() { return Immagine; }

    public void setTitolo(String value) { Titolo = value; }
    public String getTitolo() { return Titolo; }

    public void setDescrizione(String value) { Descrizione = value; }
    public String getDescrizione() { return Descrizione; }

    public void setAutore(String value) { Autore = value; }
    public String getAutore() { return Autore; }

    /**
     * Autore1 to Autore5 pair with AutoreQualifica1 to AutoreQualifica5 only through the shared
     * number in their column names. Each slot is stored on its own, so an unused slot still needs
     * a non-null value for the row to be inserted.
     */
    public void setAutore1(String value) { Autore1 = value; }
    public String getAutore1() { return Autore1; }

    public void setAutore2(String value) { Autore2 = value; }
    public String getAutore2() { return Autore2; }

    public void setAutore3(String value) { Autore3 = value; }
    public String getAutore3() { return Autore3; }

    public void setAutore4(String value) { Autore4 = value; }
    public String getAutore4() { return Autore4; }

    public void setAutore5(String value) { Autore5 = value; }
    public String getAutore5() { return Autore5; }

    public void setAutoreQualifica(String value) { AutoreQualifica = value; }
    public String getAutoreQualifica() { return AutoreQualifica; }

    public void setAutoreQualifica1(String value) { AutoreQualifica1 = value; }
    public String getAutoreQualifica1() { return AutoreQualifica1; }

    public void setAutoreQualifica2(String value) { AutoreQualifica2 = value; }
    public String getAutoreQualifica2() { return AutoreQualifica2; }

    public void setAutoreQualifica3(String value) { AutoreQualifica3 = value; }
    public String getAutoreQualifica3() { return AutoreQualifica3; }

    public void setAutoreQualifica4(String value) { AutoreQualifica4 = value; }
    public String getAutoreQualifica4() { return AutoreQualifica4; }

    public void setAutoreQualifica5(String value) { AutoreQualifica5 = value; }
    public String getAutoreQualifica5() { return AutoreQualifica5; }

    public void setData(String value) { Data = value; }
    public String getData() { return Data; }

    /**
     * PDF1 to PDF3, NomePDF1 to NomePDF3 and PDFLoggati1 to PDFLoggati3 form three parallel groups
     * of three columns, each written and read independently.
     */
    public void setPDF1(String value) { PDF1 = value; }
    public String getPDF1() { return PDF1; }

    public void setPDF2(String value) { PDF2 = value; }
    public String getPDF2() { return PDF2; }

    public void setPDF3(String value) { PDF3 = value; }
    public String getPDF3() { return PDF3; }

    public void setNomePDF1(String value) { NomePDF1 = value; }
    public String getNomePDF1() { return NomePDF1; }

    public void setNomePDF2(String value) { NomePDF2 = value; }
    public String getNomePDF2() { return NomePDF2; }

    public void setNomePDF3(String value) { NomePDF3 = value; }
    public String getNomePDF3() { return NomePDF3; }

    public void setPDFLoggati1(String value) { PDFLoggati1 = value; }
    public String getPDFLoggati1() { return PDFLoggati1; }

    public void setPDFLoggati2(String value) { PDFLoggati2 = value; }
    public String getPDFLoggati2() { return PDFLoggati2; }

    public void setPDFLoggati3(String value) { PDFLoggati3 = value; }
    public String getPDFLoggati3() { return PDFLoggati3; }

    /**
     * The six bn-prefixed values are written into the same row as the article, so each stored row
     * carries its own copy of them.
     */
    public void setbnIDBanner(String value) { bnIDBanner = value; }
    public String getbnIDBanner() { return bnIDBanner; }

    public void setbnTitolo(String value) { bnTitolo = value; }
    public String getbnTitolo() { return bnTitolo; }

    public void setbnLink(String value) { bnLink = value; }
    public String getbnLink() { return bnLink; }

    public void setbnTipo(String value) { bnTipo = value; }
    public String getbnTipo() { return bnTipo; }

    public void setbnColonna(String value) { bnColonna = value; }
    public String getbnColonna() { return bnColonna; }

    public void setbnImmagine(String value) { bnImmagine = value; }
    public String getbnImmagine() { return bnImmagine; }

}
