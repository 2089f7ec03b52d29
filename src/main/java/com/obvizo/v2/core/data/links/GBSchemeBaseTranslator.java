package com.obvizo.v2.core.data.links;

public class GBSchemeBaseTranslator {

    protected GBSchemeBaseTranslator() {
    }

    //TODO qlq chose ici pourrait etre commun ?
    public GBLinkScheme translateIntoScheme(String link, GBLinkContextBundle context) {
        return null;
    }

}
