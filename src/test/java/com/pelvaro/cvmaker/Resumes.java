/*
 * Seeds the database for tests. store builds a Resume either from a JSON fixture with every
 * section filled or from an empty object, sets the given name on it and inserts it through the
 * shared DatabaseHelper, returning the new id.
 */
package com.pelvaro.cvmaker;

import com.pelvaro.cvmaker.data.DatabaseHelper;
import com.pelvaro.cvmaker.model.Resume;

/**
 * Stores resumes the way the editor does (JSON through DatabaseHelper) for tests that start from
 * saved data.
 */
public final class Resumes {
    /**
     * The list tests read back the email and phone in contactInfo. SettingsTest stores a resume
     * under a different name yet expects this contact name in the preview, so the stored resume
     * name and the contact name are separate values.
     */
    public static final String FULL_JSON = "{"
            + "'contactInfo':{'name':'Asha Rao','email':'asha@example.com','phone':'9876543210',"
            + "'address':'12 Main St','city':'Pune','state':'MH','country':'India','pincode':'411001',"
            + "'passport':'P1234567','dob':'01-02-1990','gender':'Female','marital_status':'Single'},"
            + "'resumeSummary':'Ten years of building apps.','carrerObjective':'To lead a mobile team.',"
            + "'declaration':'All of the above is true.',"
            + "'education':[{'qualification':'B.E.','institute':'COEP','board':'Pune University',"
            + "'percentage_cgpa':true,'marks':'78','isCompleted':true,'passing':'2011'}],"
            + "'experience':[{'jobTiltle':'Developer','description':'Built apps','companyName':'Acme',"
            + "'stillWorking':false,'from':'01-07-2011','to':'30-06-2016'}],"
            + "'project':[{'name':'Billing','details':'Invoices','company':'Acme','role':'Lead',"
            + "'duration':'1 year','memberCount':'4'}],"
            + "'reference':[{'name':'R. Iyer','designation':'Manager','organization':'Acme',"
            + "'email':'iyer@example.com','phone':'9000000000'}],"
            + "'skill':[{'title':'Java','description':'8 years'}],"
            + "'achievement':[{'title':'Best employee','description':'2015'}],"
            + "'hobby':['Chess'],'language':['English','Hindi']}";

    /**
     * Only static helpers, so no instances.
     */
    private Resumes() {
    }

    /** Stores a resume under name, with every section filled when full, else only the name. */
    public static int store(String name, boolean full) {
        // setName runs after populateFromJson so that the argument is applied last. The returned
        // int is the database id that tests pass as PROFILE_ID.
        Resume resume = new Resume();
        resume.populateFromJson(full ? FULL_JSON : "{}");
        resume.setName(name);
        return DatabaseHelper.getInstance().insertProfile(resume);
    }
}
