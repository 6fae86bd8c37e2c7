/*
 * Plain holder filled through setters. makeId can be set but has no getter, so only modelId and
 * model can be read back.
 */
package jalbetia.cartalk.model.serviceAdvisor;

/**
 * A vehicle model from the model master table: its id, name and the make it belongs to.
 */
public class CGVehicle {

    private String modelId;
    private String model;
    private String makeId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }
}
