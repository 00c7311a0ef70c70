/*
 * Collects provinces and their cities from SAX events. A province element starts a new province
 * named by its first attribute, with an empty city list. A city element starts a city with an
 * empty district list. Closing tags append the city to the open province and the province to the
 * result list, which is complete when parsing ends.
 */
package com.jk.eastlending.service;

import com.jk.eastlending.model.bean.citywheel.CityModel;
import com.jk.eastlending.model.bean.citywheel.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceCityXmlHandler extends DefaultHandler {
	/**
	 * Created with the handler rather than in startDocument, so a second parse with the same
	 * handler appends to the first result.
	 */
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    /**
     * Character data is ignored; every name comes from an attribute.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (qName.equals("city")) {
        	currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
        	provinces.add(currentProvince);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        // 开始调用
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if (qName.equals("province")) {
			currentProvince = new ProvinceModel();
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) {
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList<>());
		}
    
    }
    
    public List<ProvinceModel> getProvinces(){
    	return provinces;
    }
}
