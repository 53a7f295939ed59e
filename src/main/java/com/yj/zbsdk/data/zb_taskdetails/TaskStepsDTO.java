package com.yj.zbsdk.data.zb_taskdetails;

/** One step of a task: id is the step type (1 image, 2 QR code, 3 link, 4/5 copy; 1/2 screenshot/text in the submit form). Public fields, filled from JSON by JSONObjectInUtils. */
public class TaskStepsDTO implements java.io.Serializable {
    /**
     * ZB_FullStepsActivity maps 1, 2 and 3 to their pages; every other id shows copy text.
     */
    public int id;
    public String desc = "";
    /**
     * For id 1, a JSON array of images or a single image address.
     */
    public String content = "";
    public String step = "";
    public String user_content = "";
    public String upContent = "";
}
